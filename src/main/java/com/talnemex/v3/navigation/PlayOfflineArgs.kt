/*
 * Passes only the identity's id string under "id", not the whole ContentIdentity object.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentIdentity

internal class PlayOfflineArgs(
    private val identity: ContentIdentity,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("id", identity.id)
    }
}
