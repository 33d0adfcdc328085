/*
 * A null closeable is skipped; any Exception from close is swallowed, while an Error still
 * propagates.
 */
package com.talnemex.libcommonutils

import java.io.Closeable

object IoUtils {
    /** Closes quietly: a failure to close is ignored */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
