/*
 * Fills a navigation Bundle with the phone and the returnToMainWhenCompleted flag, which is stored
 * under "return_to_main_page".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class SignInArgs(private val phone: String, private val returnToMainWhenCompleted: Boolean) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putString("phone", phone)
        putBoolean("return_to_main_page", returnToMainWhenCompleted)
    }
}
