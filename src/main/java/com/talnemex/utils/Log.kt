/*
 * Every method writes at once: each message lambda is called on every call, and a null message is
 * logged as empty text.
 */
package com.talnemex.utils

/**
 * The app's log, tagged with the simple class name of the object that logs.
 */
object Log {
    /**
     * Anonymous objects have an empty simple name, so they get a fixed tag instead.
     */
    private fun tag(source: Any) = source.javaClass.simpleName.ifEmpty { "TalneMex" }

    fun d(source: Any, message: String) {
        android.util.Log.d(tag(source), message)
    }

    fun e(source: Any, error: Throwable, message: () -> String?) {
        android.util.Log.e(tag(source), message() ?: "", error)
    }

    fun debug(source: Any, message: () -> String) {
        android.util.Log.d(tag(source), message())
    }

    fun error(source: Any, error: Throwable) {
        android.util.Log.e(tag(source), error.message ?: "", error)
    }

    fun error(error: Throwable) = error(this, error)
}
