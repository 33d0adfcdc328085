/*
 * Fills a navigation Bundle with the competition and stage ids under "competition_id" and
 * "stage_id".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowSignleTableStageArgs(
        private val competitionId: String,
        private val stageId: String
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("competition_id", competitionId)
        putString("stage_id", stageId)
    }
}
