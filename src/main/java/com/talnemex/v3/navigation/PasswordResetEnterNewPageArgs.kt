/*
 * Stores the phone or email under the "phone" key and the code under "code" in a Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PasswordResetEnterNewPageArgs(
    private val phoneOrEmail: String,
    private val code: String,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("phone", phoneOrEmail)
        bundle.putString("code", code)
    }
}
