/*
 * Stores the phone or email under phone_or_email and the UserAvailabilityItem.Type as a
 * Serializable under username_type.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.UserAvailabilityItem

internal class PhoneConfirmByCodeArgs(
    private val phoneOrEmail: String,
    private val type: UserAvailabilityItem.Type,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("phone_or_email", phoneOrEmail)
        bundle.putSerializable("username_type", type)
    }
}
