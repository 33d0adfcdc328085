/*
 * Each item pairs an episode download with a progress value kept as its own field, apart from the
 * download's info.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.smartphone.features.downloads.DownloadItem

/**
 * The items of the downloaded episodes screen; the screen itself is not part of this program.
 */
interface DownloadedEpisodesScreenView {
    data class Item(val downloadItem: DownloadItem.Episode, val progress: Int)
}
