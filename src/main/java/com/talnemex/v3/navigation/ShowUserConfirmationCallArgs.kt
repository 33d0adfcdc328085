/*
 * Fills a navigation Bundle with the phone number and password as strings under "phone" and
 * "password".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowUserConfirmationCallArgs(
        private val phone: String,
        private val password: String
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("phone", phone)
        putString("password", password)
    }
}
