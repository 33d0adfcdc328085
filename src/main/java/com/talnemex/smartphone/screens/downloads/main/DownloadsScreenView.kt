/*
 * A row is either a single episode download with its progress, or a series summary with its name,
 * optional image and count of parts.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.smartphone.features.downloads.DownloadItem

/**
 * The items of the main downloads screen; the screen itself is not part of this program.
 */
interface DownloadsScreenView {
    sealed class Item {
        data class Episode(val downloadItem: DownloadItem.Episode, val progress: Int) : Item()

        data class Series(val name: String, val image: String?, val partsCount: Int) : Item()
    }
}
