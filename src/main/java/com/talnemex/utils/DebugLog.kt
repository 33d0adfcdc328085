/*
 * Both methods write at debug level; logFor takes the tag from the caller's class.
 */
package com.talnemex.utils

/**
 * Debug messages under a given tag, or under the class name of the object that logs.
 */
object DebugLog {
    fun logWithTag(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    fun logFor(source: Any, message: String) = logWithTag(source.javaClass.simpleName, message)
}
