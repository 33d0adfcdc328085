/*
 * A stateless singleton that always sets enable_parental_control to true in the Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal object CreatePinArgs : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("enable_parental_control", true)
    }
}
