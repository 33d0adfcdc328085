/*
 * Fills a navigation Bundle with the product info, serialized under key "item"; nothing else is
 * written.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.features.products.ProductInfo

class ShowProductDescriptionArgs(private val info: ProductInfo) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", info)
    }
}
