/*
 * Models downloaded content as a sealed set of movie, season and episode items that share an id,
 * download info, preview and name. Movies and seasons build their subtitle from resources, while
 * episodes carry a ready subtitle, an optional quality and an availability flag.
 */
package com.talnemex.smartphone.features.downloads

import android.content.res.Resources
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.R

/**
 * Each quality holds the string id of its short title.
 */
enum class DownloadQuality(val shortTitleRes: Int) {
    LOW(R.string.quality_low),
    MEDIUM(R.string.quality_medium),
    HIGH(R.string.quality_high)
}

/** Downloaded content: [image] is the address of its preview */
sealed class DownloadItem {
    abstract val id: String
    abstract val info: DownloadInfo
    abstract val image: String?
    abstract val name: String

    data class Movie(
        override val id: String,
        override val info: DownloadInfo,
        override val image: String?,
        override val name: String,
        val durationMinutes: Int
    ) : DownloadItem() {
        fun subtitle(resources: Resources): String = resources.getString(R.string.duration_minutes, durationMinutes)
    }

    data class Season(
        override val id: String,
        override val info: DownloadInfo,
        override val image: String?,
        override val name: String,
        val episodeCount: Int
    ) : DownloadItem() {
        fun subtitle(resources: Resources): String =
            resources.getQuantityString(R.plurals.episodes_count, episodeCount, episodeCount)
    }

    data class Episode(
        override val id: String,
        override val info: DownloadInfo,
        override val image: String?,
        override val name: String,
        val subtitle: String,
        val quality: DownloadQuality?,
        val isAvailable: Boolean
    ) : DownloadItem()
}
