/*
 * Main-thread dispatch without callers checking their thread.
 */
package com.talnemex.libcommonutils

import android.os.Handler
import android.os.Looper

/**
 * Runs blocks on the main thread: at once when called there, else posted to its looper.
 */
object MainThreadExecutor {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun execute(block: () -> Unit) {
        // On the main thread, block finishes before execute returns; elsewhere it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
