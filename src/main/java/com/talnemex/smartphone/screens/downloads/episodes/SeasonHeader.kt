/*
 * Season header row; its diff id is the season number as text, so equal numbers give equal ids.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.difflist.DiffListItem

data class SeasonHeader(val seasonNumber: Int, val markedToDelete: Boolean?) : DiffListItem {
    override val id = seasonNumber.toString()
}
