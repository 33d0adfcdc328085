/*
 * Binds one downloaded episode row: the preview, title, an error icon and a single info line of
 * size, quality and status, with the delete-mark state applied to the preview and the mark icon.
 * The subtitle, progress ring and trailing icon are hidden once at construction, and bind never
 * shows them again. Bind reads the current Api twice: once to decide the error flag and once to
 * choose between the detailed info text and a short unavailable text.
 */
package com.talnemex.smartphone.screens.downloads.episodes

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
import com.talnemex.smartphone.screens.downloads.main.DownloadListItem
import com.talnemex.smartphone.screens.downloads.main.DownloadMarks
import com.talnemex.utils.DownloadStatusFormatter
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadedEpisodeHolder(
    itemView: View,
    onItemClick: (DownloadListItem<DownloadedEpisodesScreenView.Item>) -> Unit,
    onLongClick: (id: String) -> Unit
) : DiffListItemHolder<DownloadListItem<DownloadedEpisodesScreenView.Item>>(itemView, onItemClick) {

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
        subtitleView.visibleOrGone = false
        iconView.visibleOrGone = false

        // The item is read at press time, so a reused holder reports the row it currently shows.
        // Before the first bind the item is null and nothing is reported. Returning true marks the
        // long press as handled.
        itemView.setOnLongClickListener {
            item?.let { onLongClick.invoke(it.id) }
            true
        }
    }

    override fun bind(item: DownloadListItem<DownloadedEpisodesScreenView.Item>) {
        val downloadEpisode = item.value.downloadItem
        val info = downloadEpisode.info

        // Inside this block, unqualified calls such as setImageSource go to the preview image.
        previewImage.apply {
            DownloadMarks.setPreviewDimmed(item.markedToDelete, this)

            // An error is flagged when the content is restricted for the current Api or when the
            // download is no longer available; either one is enough.
            val hasError = info.isRestrictedFor(Api.Current.get()) || !downloadEpisode.isAvailable
            setImageSource(downloadEpisode.image)
            titleView.text = downloadEpisode.name

            errorView.visibleOrGone = hasError

            infoView.text = if (info.isAvailableFor(Api.Current.get())) {
                with(infoView.resources) {
                    // A missing size becomes an empty string and a missing quality falls back to
                    // LOW, so the formatted line always gets all three arguments.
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

        DownloadMarks.setDeleteMarkVisible(item.markedToDelete, deleteMarkView)
    }
}
