/*
 * Non-instantiable holder for the three-level Severity enum.
 */
package com.talnemex.libbugsnag;

/** Error reporting levels */
public final class BugsnagBase {
    private BugsnagBase() {
    }

    public enum Severity {INFO, WARNING, ERROR}
}
