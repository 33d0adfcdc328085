/*
 * Fills a navigation Bundle with an episode id and the without-task-stack flag.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.difflist.IdAndSlug

class ShowSeriesDetailsByEpisodeIdArgs(
        private val idAndSlug: IdAndSlug,
        private val withoutTaskStack: Boolean
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        // Only the id of IdAndSlug is written; the slug is not passed on.
        putString("episode_id", idAndSlug.id)
        putBoolean("without_task_stack", withoutTaskStack)
    }
}
