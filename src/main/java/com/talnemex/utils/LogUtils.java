/*
 * Static helpers that turn a source and a list of values into one log line at debug, verbose or
 * error level, plus a helper that runs a command and collects its output into a builder.
 */
package com.talnemex.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Logging for the player code: the message is the arguments joined, the tag is the source's class
 * name, or the source itself when it is a string.
 */
public final class LogUtils {
    private LogUtils() {
    }

    private static String tag(Object source) {
        return source instanceof String ? (String) source : source.getClass().getSimpleName();
    }

    /**
     * Appends the values with no separator, so ("count=", 3) gives "count=3".
     */
    private static String join(Object... args) {
        final StringBuilder builder = new StringBuilder();
        for (Object arg : args)
            builder.append(arg);
        return builder.toString();
    }

    public static void debug(Object source, Object... args) {
        android.util.Log.d(tag(source), join(args));
    }

    public static void verbose(Object source, Object... args) {
        android.util.Log.v(tag(source), join(args));
    }

    public static void error(Object source, Object... args) {
        android.util.Log.e(tag(source), join(args));
    }

    /**
     * Runs the command and appends what it prints, a line each; a command that can't run appends
     * nothing.
     */
    public static StringBuilder appendCommandOutput(StringBuilder builder, String[] command) {
        try {
            // Error output is merged into the same stream, and all of it is read to the end before
            // waitFor, so a command with much output is not left waiting on a full pipe.
            final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null)
                    builder.append(line).append('\n');
            }
            process.waitFor();
        } catch (Exception e) {
            // Any failure, including an interrupted wait, is logged under the tag LogUtils, and
            // the builder is returned with whatever was read so far.
            error(LogUtils.class.getSimpleName(), "command failed: ", e);
        }
        return builder;
    }
}
