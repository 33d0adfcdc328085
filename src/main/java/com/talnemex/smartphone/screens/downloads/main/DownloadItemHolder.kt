/*
 * Binds a generic download row for any DownloadItem subtype. Bind first applies the delete-mark
 * state to the mark icon and the preview, then fills the title, subtitle, progress ring, a state
 * icon and an info line. The info line joins a localized status with a downloaded-of-total size
 * when a size is known. Unavailability for the current Api overrides the status text and the
 * color, but not a downloading or paused icon.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.api.Api
import com.talnemex.difflist.DiffListItemHolder
import com.talnemex.kotlin.extensions.view.getColor
import com.talnemex.kotlin.extensions.view.visibleOrGone
import com.talnemex.offline.DownloadErrorType
import com.talnemex.offline.DownloadInfo
import com.talnemex.offline.DownloadSize
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadItemHolder<T : DownloadItem>(
    itemView: View,
    onLongClick: (id: String) -> Unit,
    onItemClick: ((DownloadListItem<T>) -> Unit)?
) : DiffListItemHolder<DownloadListItem<T>>(itemView, onItemClick) {
    private val previewImage: BaseImageView = itemView.findViewById(R.id.preview)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val infoView: TextView = itemView.findViewById(R.id.info)
    private val progressView: DonutProgressNoText = itemView.findViewById(R.id.downloadProgress)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val deleteMarkView: ImageView = itemView.findViewById(R.id.deleteMark)

    init {
        itemView.setOnLongClickListener {
            item?.let { onLongClick.invoke(it.id) }
            true
        }
    }

    private fun bindDownloadItem(item: DownloadItem) {
        val downloadInfo = item.info
        previewImage.setImageSource(item.image)

        titleView.text = item.name

        // The when has no else branch, so it must name every DownloadItem subtype. Movies and
        // seasons build their subtitle from resources, while episodes carry it ready-made.
        subtitleView.text = when (item) {
            is DownloadItem.Movie -> item.subtitle(resources)
            is DownloadItem.Season -> item.subtitle(resources)
            is DownloadItem.Episode -> item.subtitle
        }

        progressView.visibleOrGone = downloadInfo.isDownloading
        progressView.progress = downloadInfo.progress

        val unavailable = !downloadInfo.isAvailableFor(Api.Current.get())
        // Branches are checked in order, so a downloading or paused item keeps its progress icon
        // even when it is unavailable for the current Api.
        iconView.setImageResource(
            when {
                downloadInfo.isDownloading -> R.drawable.ic_icon_downloading
                downloadInfo.isPaused -> R.drawable.ic_icon_download_pause
                unavailable -> R.drawable.ic_error_outline
                else -> R.drawable.ic_icon_check_circle
            }
        )

        // Unavailability overrides the state text. In the error state, the error type picks a
        // specific message, and any other type falls back to the generic download error.
        val status = if (unavailable) {
            R.string.unavailable_for_this_user_short
        } else {
            when (downloadInfo.state) {
                DownloadInfo.State.WAITING -> R.string.waiting_download
                DownloadInfo.State.PAUSED -> R.string.paused_download
                DownloadInfo.State.IN_PROGRESS -> R.string.progress_download
                DownloadInfo.State.COMPLETED -> R.string.completed
                DownloadInfo.State.ERROR -> when (downloadInfo.errorType) {
                    DownloadErrorType.CONTENT_UNAVAILABLE -> R.string.content_unavailable
                    DownloadErrorType.MEDIA_UNMOUNTED -> R.string.media_unmounted
                    DownloadErrorType.NOT_ENOUGH_SPACE -> R.string.not_enough_space
                    else -> R.string.download_error
                }
            }
        }.let { resources.getString(it) }

        // The downloaded part is derived from the total, with progress treated as a percentage and
        // the division done before the multiplication. For example, 1,000,000 bytes at progress 40
        // gives 10,000 × 40 = 400,000 bytes. With no size, the whole part is null.
        val size = downloadInfo.size?.let {
            DownloadSize.fromBytes(it.bytes / 100 * downloadInfo.progress).format(resources) to
                it.format(resources)
        }
            ?.let {
                resources.getString(R.string.downloaded_size_from_total, it.first, it.second)
            }

        // listOfNotNull drops a missing size, so the line is then just the status, with no
        // trailing space.
        infoView.text = listOfNotNull(status, size)
            .joinToString(" ")

        infoView.setTextColor(
            infoView.getColor(
                if (unavailable || downloadInfo.state == DownloadInfo.State.ERROR) {
                    R.color.error_color
                } else {
                    R.color.primary_text_color
                }
            )
        )
    }

    override fun bind(item: DownloadListItem<T>) {
        DownloadMarks.setDeleteMarkVisible(item.markedToDelete, deleteMarkView)
        DownloadMarks.setPreviewDimmed(item.markedToDelete, previewImage)
        bindDownloadItem(item.value)
    }
}
