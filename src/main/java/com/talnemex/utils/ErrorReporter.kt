/*
 * Writes under one fixed tag; a null message falls back to the error's own message.
 */
package com.talnemex.utils

/**
 * The app's error reporting: handled errors are written to the error log with their source.
 */
object ErrorReporter {
    fun report(source: Any, error: Throwable, message: String? = null) {
        android.util.Log.e("ErrorReporter", "${source.javaClass.simpleName}: ${message ?: error.message}", error)
    }
}
