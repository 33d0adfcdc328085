/*
 * Value types for offline downloads: an error category, a download's state, progress and size, and
 * a byte size formatted with Android string resources.
 */
package com.talnemex.offline

import android.content.res.Resources
import com.talnemex.api.Api
import com.talnemex.smartphone.R

enum class DownloadErrorType {
    CONTENT_UNAVAILABLE,
    MEDIA_UNMOUNTED,
    NOT_ENOUGH_SPACE,
    NETWORK,
    UNKNOWN
}

/**
 * State of one download. [progress] is in percent; [restricted] content may be kept only by a
 * signed-in user.
 */
data class DownloadInfo(
    val state: State,
    val progress: Int,
    val size: DownloadSize?,
    val errorType: DownloadErrorType? = null,
    val restricted: Boolean = false
) {
    enum class State { WAITING, PAUSED, IN_PROGRESS, COMPLETED, ERROR }

    /**
     * WAITING counts as downloading, so a queued download reads as active; PAUSED, COMPLETED and
     * ERROR do not.
     */
    val isDownloading get() = state == State.WAITING || state == State.IN_PROGRESS

    val isPaused get() = state == State.PAUSED

    /**
     * Unrestricted content is available to everyone; restricted content is available only to a
     * signed-in user.
     */
    fun isRestrictedFor(user: Api.Current) = restricted && !user.signedIn

    fun isAvailableFor(user: Api.Current) = !isRestrictedFor(user)
}

/** A size in bytes, shown in the largest unit that keeps it at 1 or more */
data class DownloadSize(val bytes: Long) {
    fun format(resources: Resources): String {
        var value = bytes.toDouble()
        var unit = 0
        // Divides by 1024 until the value is below 1024 or the unit is GB. Example: 3,145,728
        // bytes gives 3.0 with the MB string, and 5 TiB stays in GB as 5120.0.
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return resources.getString(UNITS[unit], value)
    }

    companion object {
        private val UNITS = intArrayOf(R.string.size_bytes, R.string.size_kb, R.string.size_mb, R.string.size_gb)

        fun fromBytes(bytes: Long) = DownloadSize(bytes)
    }
}
