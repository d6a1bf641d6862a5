/*
 * Reports the outcome of a JUnit Platform test run through Log4j once the whole test plan has
 * finished. The inherited summary listener gathers counts and failures during execution, and this
 * class only reads that summary at the end. It logs the run time, the passed and failed counts,
 * and one line per failure, each marked as a failed assertion or an unexpected exception.
 */
package com.bradavel.junit5reporting;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.platform.launcher.TestPlan;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.opentest4j.AssertionFailedError;

public class ResultAnalyzer extends SummaryGeneratingListener {

    private static Logger logger = LogManager.getLogger(ResultAnalyzer.class);

    public ResultAnalyzer() {
        super();
    }

    @Override
    /**
     * When testplan execution finished, this event is fired
     * @param testPlan
     */
    public void testPlanExecutionFinished(TestPlan testPlan) {
        // The inherited handler runs first so the summary is finished before analyzeResult reads
        // it.
        super.testPlanExecutionFinished(testPlan);
        analyzeResult();
    }

    /**
     * Now let's analyze the result
     */
    private void analyzeResult(){
        TestExecutionSummary summary = this.getSummary();
        LocalDateTime now = LocalDateTime.now();
        // Only the local clock time is logged, with no date.
        logger.info("TEST RUN at " + now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        logger.info("Tests passed: " + summary.getTestsSucceededCount());
        logger.info("Tests failed: " + summary.getTestsFailedCount());
        List<TestExecutionSummary.Failure> failures = summary.getFailures();
        logger.info("Failures: ");

        // loop through failures and siplay the info
        for(TestExecutionSummary.Failure failure: failures){
            String testName = failure.getTestIdentifier().getDisplayName();
            Throwable exception = failure.getException();

            String reason = exception.getMessage();
            // Assertion failures keep just their message, while other exceptions use toString,
            // which adds the class name, so an exception with a null message still shows its type.
            if (exception instanceof AssertionFailedError)
                reason = "Assert failed - " + reason;
            else
                reason = "Unexpected Exception - " + exception.toString();

            logger.info("\t* Test: \"" + testName + "\".  Reason: \"" + reason + "\"");
        }

        // Logs an empty line to close the report.
        logger.info("");

    }
}
