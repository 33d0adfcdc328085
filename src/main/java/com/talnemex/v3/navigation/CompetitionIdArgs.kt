/*
 * Writes the competition id string into a Bundle under the "id" key as a Serializable.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class CompetitionIdArgs(
    private val competitionId: String,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("id", competitionId)
    }
}
