/*
 * Stores the code string in a navigation Bundle under key "code".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class ShowPromoCodeArgs(private val code: String) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("code", code)
    }
}
