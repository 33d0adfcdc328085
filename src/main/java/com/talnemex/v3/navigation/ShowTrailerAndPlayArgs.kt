/*
 * Fills a navigation Bundle with the trailer item, serialized under key "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.TrailerItem

class ShowTrailerAndPlayArgs(private val trailer: TrailerItem) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", trailer)
    }
}
