/*
 * Writes the given phone string into a Bundle under "phone".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PhoneConfirmByDialArgs(
    private val phone: String,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("phone", phone)
    }
}
