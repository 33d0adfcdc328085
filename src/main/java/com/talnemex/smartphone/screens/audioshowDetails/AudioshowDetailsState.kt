/*
 * Models the details screen as either Empty or Content. Content carries the item, its
 * availability, an optional action or title, and callbacks for parts, downloads and votes.
 */
package com.talnemex.smartphone.screens.audioshowDetails

sealed class AudioshowDetailsState {
    /**
     * This is a plain class rather than a data class, so two Content instances are equal only when
     * they are the same object.
     */
    class Content(
            val item: AudioshowItem,
            val availability: AudioshowAvailability,
            val onPartPlayClick: (AudioshowItem.Part) -> Unit,
            val onPartDownloadClick: (AudioshowItem.Part) -> Unit,
            val onPartClick: (AudioshowItem.Part) -> Unit,
            val onPartPauseClick: (AudioshowItem.Part) -> Unit,
            val onDownloadAllClick: () -> Unit,
            val onVoteUp: () -> Unit,
            val onVoteDown: () -> Unit,
            val actions: DetailsAction?,
            val canDownloadAll: Boolean,
            val title: String?
    ) : AudioshowDetailsState()

    /**
     * As an object, Empty is one shared instance.
     */
    object Empty : AudioshowDetailsState()
}
