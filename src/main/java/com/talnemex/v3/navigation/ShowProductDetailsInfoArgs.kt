/*
 * Fills a navigation Bundle with the product id under "id" and the close-on-payment flag under
 * "close_on_payment".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowProductDetailsInfoArgs(
        private val id: String,
        private val closeOnPayment: Boolean
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("id", id)
        putBoolean("close_on_payment", closeOnPayment)
    }
}
