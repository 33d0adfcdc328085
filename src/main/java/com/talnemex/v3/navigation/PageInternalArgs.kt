/*
 * A singleton whose invoke writes nothing, leaving the given Bundle unchanged.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal object PageInternalArgs : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = Unit
}
