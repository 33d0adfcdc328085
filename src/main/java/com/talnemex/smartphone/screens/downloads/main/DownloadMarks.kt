/*
 * Applies the three-state mark to two views: true dims the preview to half opacity and shows the
 * checked mark, while false shows the unchecked mark at full opacity.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import com.talnemex.kotlin.extensions.view.visibleOrGone
import com.talnemex.smartphone.R

/**
 * Delete mode marks: a marked row's preview is dimmed, and the mark shows whether it is marked;
 * null (not in delete mode) hides the mark.
 */
object DownloadMarks {
    fun setPreviewDimmed(markedToDelete: Boolean?, preview: View) {
        preview.alpha = if (markedToDelete == true) 0.5f else 1f
    }

    fun setDeleteMarkVisible(markedToDelete: Boolean?, mark: ImageView) {
        mark.visibleOrGone = markedToDelete != null
        // With null, only the visibility changes, and the previous image stays set on the hidden
        // view.
        markedToDelete?.let {
            mark.setImageResource(if (it) R.drawable.ic_delete_mark_checked else R.drawable.ic_delete_mark_unchecked)
        }
    }
}
