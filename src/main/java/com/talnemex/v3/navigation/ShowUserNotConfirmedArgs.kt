/*
 * Fills a navigation Bundle with the phone or email, the password and the username type, using the
 * same keys as ShowUserConfirmationCodeArgs but without its code flags.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.UserAvailabilityItem

class ShowUserNotConfirmedArgs(
    private val phoneOrEmail: String,
    private val password: String,
    private val usernameType: UserAvailabilityItem.Type
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with(bundle) {
        putString("phone_or_email", phoneOrEmail)
        putString("password", password)
        putSerializable("username_type", usernameType)
    }
}
