/*
 * Binds a downloaded-episode row on the main downloads screen: preview, title, subtitle, an error
 * icon and one info line of size, quality and status. The info line switches to the error color
 * when the episode has a problem. The progress ring and trailing icon are hidden once at
 * construction. The delete mark and preview dimming follow the item's mark state on every bind.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.api.Api
import com.talnemex.difflist.DiffListItemHolder
import com.talnemex.kotlin.extensions.view.getColor
import com.talnemex.kotlin.extensions.view.getString
import com.talnemex.kotlin.extensions.view.visibleOrGone
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.utils.DownloadStatusFormatter
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

/**
 * Unlike the item click, the long-press callback comes first in the parameter list and receives
 * only the item id.
 */
class DownloadEpisodeHolder(
    itemView: View,
    onLongClick: (id: String) -> Unit,
    onItemClick: (DownloadListItem<DownloadsScreenView.Item.Episode>) -> Unit
) : DiffListItemHolder<DownloadListItem<DownloadsScreenView.Item.Episode>>(itemView, onItemClick) {

    private val previewImage: BaseImageView = itemView.findViewById(R.id.preview)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val infoView: TextView = itemView.findViewById(R.id.info)
    private val progressView: DonutProgressNoText = itemView.findViewById(R.id.downloadProgress)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val deleteMarkView: ImageView = itemView.findViewById(R.id.deleteMark)
    private val errorView: ImageView = itemView.findViewById(R.id.error)

    init {
        progressView.visibleOrGone = false
        iconView.visibleOrGone = false

        // The item is read when pressed, so a reused holder reports the row currently shown.
        // Returning true marks the long press as handled.
        itemView.setOnLongClickListener {
            item?.let { onLongClick.invoke(it.id) }
            true
        }
    }

    override fun bind(item: DownloadListItem<DownloadsScreenView.Item.Episode>) {
        val downloadEpisode = item.value.downloadItem
        val info = downloadEpisode.info

        previewImage.apply {
            DownloadMarks.setPreviewDimmed(item.markedToDelete, this)
            DownloadMarks.setDeleteMarkVisible(item.markedToDelete, deleteMarkView)

            // Either a restriction for the current Api or a lost download marks the row as an
            // error. This flag drives both the error icon and the info text color.
            val hasError = info.isRestrictedFor(Api.Current.get()) || !downloadEpisode.isAvailable
            setImageSource(downloadEpisode.image)
            titleView.text = downloadEpisode.name
            subtitleView.text = downloadEpisode.subtitle

            errorView.visibleOrGone = hasError

            // Content not available for the current Api shows only a short unavailable text.
            // Otherwise, a null size prints as empty and a null quality is shown as LOW.
            infoView.text = if (info.isAvailableFor(Api.Current.get())) {
                with(infoView.resources) {
                    infoView.getString(
                        R.string.downloaded_item_size_quality_and_status,
                        info.size?.format(infoView.resources) ?: "",
                        getString((downloadEpisode.quality ?: DownloadQuality.LOW).shortTitleRes),
                        DownloadStatusFormatter.statusText(
                            infoView.resources,
                            item.value.progress,
                            downloadEpisode.isAvailable
                        )
                    )
                }
            } else {
                infoView.getString(R.string.unavailable_for_this_user_short)
            }

            infoView.setTextColor(
                infoView.getColor(if (hasError) R.color.error_color else R.color.primary_text_color)
            )
        }
    }
}
