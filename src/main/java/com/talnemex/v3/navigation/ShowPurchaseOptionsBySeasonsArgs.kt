/*
 * Fills a navigation Bundle with the series under "item" and its seasons under "seasons".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase

class ShowPurchaseOptionsBySeasonsArgs(
        private val series: ContentToPurchase,
        private val seasons: List<ContentToPurchase?>
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", series)
        // The season list, whose entries may be null, goes to putSerializable wrapped in
        // ListWrapper rather than directly.
        putSerializable("seasons", ListWrapper(seasons))
    }
}
