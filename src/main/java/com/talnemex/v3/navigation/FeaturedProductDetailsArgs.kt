/*
 * Puts the FeaturedProductItem as a Serializable and the close_on_payment flag into the Bundle,
 * and both are written whatever their values.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.features.featuredProducts.FeaturedProductItem

internal class FeaturedProductDetailsArgs(
    private val item: FeaturedProductItem,
    private val closeOnPayment: Boolean,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("featured_product", item)
        bundle.putBoolean("close_on_payment", closeOnPayment)
    }
}
