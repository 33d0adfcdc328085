/*
 * Turns a download's state into text and checks availability first, so unavailable content reads
 * that way even at 100; progress 42 gives the percent string with 42.
 */
package com.talnemex.utils

import android.content.res.Resources
import com.talnemex.smartphone.R

object DownloadStatusFormatter {
    /** Unavailable content, a finished download, or how far one has come */
    fun statusText(resources: Resources, progress: Int, isAvailable: Boolean): String = when {
        !isAvailable -> resources.getString(R.string.content_unavailable)
        progress >= 100 -> resources.getString(R.string.completed)
        else -> resources.getString(R.string.progress_percent, progress)
    }
}
