/*
 * Stores the CompetitionCalendarInfo in a Bundle as a Serializable under the "item" key, the key
 * several other args classes here also use.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.CompetitionCalendarInfo

internal class CompetitionEventsCalendarArgs(
    private val info: CompetitionCalendarInfo,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", info)
    }
}
