/*
 * Actions the details screen can present: a set of per-part actions or a download error, each with
 * a dismiss callback.
 */
package com.talnemex.smartphone.screens.audioshowDetails

sealed class DetailsAction {
    /**
     * Each nullable action is absent when null. Only dismiss is required.
     */
    data class PartActions(
            val pause: (() -> Unit)?,
            val resume: (() -> Unit)?,
            val download: (() -> Unit)?,
            val playOffline: (() -> Unit)?,
            val playOnline: (() -> Unit)?,
            val delete: (() -> Unit)?,
            val dismiss: () -> Unit
    ) : DetailsAction()


    data class DownloadError(val message: String, val dismiss: () -> Unit) : DetailsAction()
}
