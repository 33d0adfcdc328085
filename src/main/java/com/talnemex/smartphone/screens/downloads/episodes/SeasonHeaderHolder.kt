/*
 * Binds a season header row that shows the formatted season title. When the header takes part in
 * delete marking, a tap anywhere on the row reports the header.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.DiffListItemHolder
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.downloads.main.DownloadMarks

class SeasonHeaderHolder(
    itemView: View,
    onDeleteMarkClick: (header: SeasonHeader) -> Unit
) : DiffListItemHolder<SeasonHeader>(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val deleteMarkView: ImageView = itemView.findViewById(R.id.deleteMark)

    /**
     * Created once, this listener reads the current item when tapped, so bind can attach and
     * detach it without rebuilding it.
     */
    private val clickListener = View.OnClickListener {
        item?.let {
            onDeleteMarkClick(it)
        }
    }

    override fun bind(item: SeasonHeader) {
        // A null mark state detaches the listener and makes the row unclickable. Because holders
        // are reused, both must be reset on every bind.
        itemView.setOnClickListener(if (item.markedToDelete != null) clickListener else null)
        itemView.isClickable = item.markedToDelete != null
        resources.apply {
            titleView.text = getString(
                R.string.season_number,
                item.seasonNumber.toString()
            )
        }
        DownloadMarks.setDeleteMarkVisible(item.markedToDelete, deleteMarkView)
    }
}
