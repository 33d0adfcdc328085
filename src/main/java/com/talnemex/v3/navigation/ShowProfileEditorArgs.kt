/*
 * Fills a navigation Bundle with the given profile, serialized under key "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ProfileItem

class ShowProfileEditorArgs(private val profile: ProfileItem) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", profile)
    }
}
