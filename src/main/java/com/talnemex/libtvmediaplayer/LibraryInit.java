/*
 * Routes player errors to the app's ErrorReporter, prefixing each message with the severity and,
 * when fatal, a fatal marker.
 */
package com.talnemex.libtvmediaplayer;

import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.utils.ErrorReporter;

/** Hands the player's errors to the app's error reporting */
public final class LibraryInit {
    private LibraryInit() {
    }

    public static void reportException(Throwable throwable, String message, BugsnagBase.Severity severity, boolean fatal) {
        // Example: a severity printing as ERROR, fatal set to true and the message "open failed"
        // produce "[ERROR, fatal] open failed".
        ErrorReporter.INSTANCE.report(LibraryInit.class, throwable, "[" + severity + (fatal ? ", fatal] " : "] ") + message);
    }

    /** Nothing is logged without a throwable */
    public static void logException(Throwable throwable, String message, BugsnagBase.Severity severity) {
        if (throwable != null)
            reportException(throwable, message, severity, false);
    }
}
