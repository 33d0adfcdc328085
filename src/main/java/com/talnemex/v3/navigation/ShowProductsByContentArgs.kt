/*
 * Fills a navigation Bundle with the content to purchase, serialized under key "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase

class ShowProductsByContentArgs(private val content: ContentToPurchase) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", content)
    }
}
