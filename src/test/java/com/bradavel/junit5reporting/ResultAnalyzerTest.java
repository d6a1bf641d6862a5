/*
 * Runs the nested Sample class through the JUnit Platform launcher while standard output is
 * captured, then checks that the printed report counts one pass and two failures and gives a
 * reason line for each failure. Sample mixes one passing test, one failed assertion and one thrown
 * exception so that both kinds of failure appear.
 */
package com.bradavel.junit5reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;
import static org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder.request;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.platform.launcher.core.LauncherFactory;

public class ResultAnalyzerTest {

    /**
     * Sample run, left out of Surefire's own run as a nested class
     */
    static class Sample {
        @Test
        void passes() {
        }

        @Test
        void failsAssert() {
            assertEquals(1, 2, "sum");
        }

        @Test
        void throwsException() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    void reportsRunFoundByTheLauncher() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes everything printed during the run reach the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            LauncherFactory.create().execute(request().selectors(selectClass(Sample.class)).build());
        } finally {
            // Restoring in finally keeps later output visible even if execute throws.
            System.setOut(out);
        }
        String report = printed.toString();
        // Passing the report as the message shows the whole captured output when a check fails.
        assertTrue(report.contains("Tests passed: 1"), report);
        assertTrue(report.contains("Tests failed: 2"), report);
        // The expected reason includes the assertEquals message "sum" and its expected and actual
        // values.
        assertTrue(report.contains("\t* Test: \"failsAssert()\".  Reason: \"Assert failed - sum ==> expected: <1> but was: <2>\""), report);
        assertTrue(report.contains("\t* Test: \"throwsException()\".  Reason: \"Unexpected Exception - java.lang.IllegalStateException: boom\""), report);
    }
}
