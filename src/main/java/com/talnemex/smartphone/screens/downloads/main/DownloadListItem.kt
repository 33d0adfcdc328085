package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.difflist.DiffListItem

/**
 * A row of a downloads list. [markedToDelete] is null outside delete mode.
 */
data class DownloadListItem<T>(override val id: String, val value: T, val markedToDelete: Boolean?) : DiffListItem
