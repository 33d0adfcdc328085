/*
 * Fills a navigation Bundle with a product id, the close-on-payment flag and, when present, a
 * promo code item.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PromoCodeItem

class ShowProductPurchaseFlowArgs(
        private val id: String,
        private val closeOnPayment: Boolean,
        private val promoCode: PromoCodeItem?
        ) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("id", id)
        putBoolean("close_on_payment", closeOnPayment)
        // A null promo code leaves "promo_description" out of the Bundle instead of storing null,
        // so readers must treat a missing key as no promo.
        if (promoCode != null) {
            putSerializable("promo_description", promoCode)
        }
    }
}
