/*
 * Fills a navigation Bundle with a new ProfileItem carrying bindToSwitchCode under key "item";
 * each invoke builds a fresh profile.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ProfileItem

class ShowProfileCreationArgs(private val bindToSwitchCode: String) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", ProfileItem.createNew().withBindToSwitchCode(bindToSwitchCode))
    }
}
