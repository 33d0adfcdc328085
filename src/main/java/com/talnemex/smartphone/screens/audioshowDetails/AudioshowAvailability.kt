/*
 * Holds an availability state together with the callbacks for the purchase, product, rent,
 * subscription, sign-in, adult-check and EULA flows. Data class equality also compares the
 * callback references, so two instances with the same state can still be unequal.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.AvailabilityState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem

data class AudioshowAvailability(
        val state: AvailabilityState,
        val goToPurchases: () -> Unit,
        val goToProducts: () -> Unit,
        val goToRents: () -> Unit,
        val onAdultCheckAccepted: () -> Unit,
        val onAdultCheckDeclined: () -> Unit,
        val onEulaAccepted: () -> Unit,
        val goToSignIn: () -> Unit,
        val goToSubscriptions: () -> Unit,
        val showProductDetails: (ProductItem) -> Unit,
        val showRentDetails: (PaymentPlan.RentPlan) -> Unit
) {
    /**
     * Prints "Availability" as the prefix instead of the class name. Each callback appears through
     * its own toString.
     */
    override fun toString(): String =
            "Availability(state=$state, goToPurchases=$goToPurchases, goToProducts=$goToProducts, goToRents=$goToRents" +
                    ", onAdultCheckAccepted=$onAdultCheckAccepted, onAdultCheckDeclined=$onAdultCheckDeclined, onEulaAccepted=$onEulaAccepted" +
                    ", goToSignIn=$goToSignIn, goToSubscriptions=$goToSubscriptions, showProductDetails=$showProductDetails, showRentDetails=" +
                    "$showRentDetails)"
}
