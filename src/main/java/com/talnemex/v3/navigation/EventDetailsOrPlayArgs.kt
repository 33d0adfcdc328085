/*
 * Writes only the item's id, not the item itself, plus the back_to_parent flag into the Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.IdentifiableItem

internal class EventDetailsOrPlayArgs(
    private val item: IdentifiableItem,
    private val backToParent: Boolean,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("id", item.id)
        bundle.putBoolean("back_to_parent", backToParent)
    }
}
