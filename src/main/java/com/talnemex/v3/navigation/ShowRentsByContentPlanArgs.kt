/*
 * Fills a navigation Bundle with the content under "item" and the whole rent plan under "plan";
 * unlike ShowRentsByContentArgs, the plan object itself is stored, not a type name.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

class ShowRentsByContentPlanArgs(
        private val content: ContentToPurchase,
        private val plan: PaymentPlan.RentPlan
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", content)
        putSerializable("plan", plan)
    }
}
