/*
 * Fills a navigation Bundle with the promo code item under "promo_description", the key
 * ShowProductPurchaseFlowArgs also uses.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PromoCodeItem

class ShowPromoProductsArgs(private val promo: PromoCodeItem) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("promo_description", promo)
    }
}
