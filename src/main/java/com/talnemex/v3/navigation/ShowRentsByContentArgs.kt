/*
 * Fills a navigation Bundle with the content under "item" and the rent plan type under "type".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

class ShowRentsByContentArgs(
        private val content: ContentToPurchase,
        private val type: PaymentPlan.RentPlan.Type
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", content)
        // The type goes in as the string from its name property, not as a serialized object.
        putString("type", type.name)
    }
}
