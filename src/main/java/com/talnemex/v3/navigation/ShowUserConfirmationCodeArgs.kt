/*
 * Fills a navigation Bundle with the phone or email, the password, two code-sending flags and the
 * username type.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.UserAvailabilityItem

class ShowUserConfirmationCodeArgs(
        private val phoneOrEmail: String,
        private val password: String,
        private val codeSent: Boolean,
        private val resendCodeOnStart: Boolean,
        private val usernameType: UserAvailabilityItem.Type
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("phone_or_email", phoneOrEmail)
        putString("password", password)
        putBoolean("code_sent", codeSent)
        putBoolean("resend_code_on_start", resendCodeOnStart)
        // The username type goes in as a serialized object, unlike ShowRentsByContentArgs, which
        // stores a name string, so readers fetch it with getSerializable.
        putSerializable("username_type", usernameType)
    }
}
