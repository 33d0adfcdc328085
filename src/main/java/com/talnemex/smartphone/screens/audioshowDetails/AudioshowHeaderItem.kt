/*
 * Header row for a diff list that combines show info, availability, the download-all and playing
 * flags, and an optional vote.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.difflist.DiffListItem
import com.talnemex.v3.items.VoteItem

data class AudioshowHeaderItem(
        val info: AudioshowItem.Info,
        val availability: AudioshowAvailability,
        val canDownloadAllParts: Boolean,
        val isPlaying: Boolean,
        val vote: VoteItem?
) : DiffListItem {
    /**
     * The id comes from info.id, so headers for the same show share an id whatever their flags or
     * vote.
     */
    override val id: String = info.id

    override fun toString(): String =
            "AudioshowHeader(info=$info, availability=$availability, canDownloadAllParts=$canDownloadAllParts, isPlaying=$isPlaying" +
                    ", vote=$vote)"
}
