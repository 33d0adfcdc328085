/*
 * A singleton whose invoke adds no entries to the Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal object PageWithContentIdEmptyArgs : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) = Unit
}
