/*
 * Fills a navigation Bundle with the competition, stage and table ids.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowTournamentGroupTableArgs(
        private val competitionId: String,
        private val stageId: String,
        private val tableId: String
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("competition_id", competitionId)
        putString("stage_id", stageId)
        // The table id is written under "group_id", so readers must look it up by that key, not by
        // a table key.
        putString("group_id", tableId)
    }
}
