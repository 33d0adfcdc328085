/*
 * Binds a series row on the main downloads screen: preview, title, an info line with the number of
 * downloaded parts, and the delete-mark state. The subtitle and progress ring are hidden and the
 * trailing icon is fixed to an arrow at construction, so bind never changes them.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.DiffListItemHolder
import com.talnemex.kotlin.extensions.view.getString
import com.talnemex.kotlin.extensions.view.visibleOrGone
import com.talnemex.smartphone.R
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadSeriesHolder(
    itemView: View,
    onLongClick: (id: String) -> Unit,
    onItemClick: (DownloadListItem<DownloadsScreenView.Item.Series>) -> Unit
) : DiffListItemHolder<DownloadListItem<DownloadsScreenView.Item.Series>>(itemView, onItemClick) {

    private val previewImage: BaseImageView = itemView.findViewById(R.id.preview)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
    private val infoView: TextView = itemView.findViewById(R.id.info)
    private val progressView: DonutProgressNoText = itemView.findViewById(R.id.downloadProgress)
    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val deleteMarkView: ImageView = itemView.findViewById(R.id.deleteMark)

    init {
        progressView.visibleOrGone = false
        subtitleView.visibleOrGone = false

        iconView.setImageResource(R.drawable.right_bracket_arrow)
        // The item is read at press time, so a reused holder reports its current row, and nothing
        // is reported before the first bind. Returning true marks the long press as handled.
        itemView.setOnLongClickListener {
            item?.let { onLongClick.invoke(it.id) }
            true
        }
    }

    override fun bind(item: DownloadListItem<DownloadsScreenView.Item.Series>) {
        val series = item.value
        DownloadMarks.setDeleteMarkVisible(item.markedToDelete, deleteMarkView)
        previewImage.apply {
            DownloadMarks.setPreviewDimmed(item.markedToDelete, this)
            titleView.text = series.name
            setImageSource(series.image)
            // partsCount is passed as the single format argument of the parts string.
            infoView.text = infoView.getString(R.string.downloaded_number_of_parts, series.partsCount)
        }
    }
}
