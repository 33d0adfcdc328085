/*
 * Runnable form of MainThreadExecutor.execute, with the same timing.
 */
package com.talnemex.libcommonutils

/**
 * Runs code on the UI thread.
 */
object UiThreadUtils {
    fun runOnUiThread(runnable: Runnable) = MainThreadExecutor.execute { runnable.run() }
}
