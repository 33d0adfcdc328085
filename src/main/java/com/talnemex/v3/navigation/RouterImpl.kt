/*
 * Wraps the global Router for one activity: each show call fills a fresh bundle through an args
 * function and opens the named page, and back behaves like the system button.
 */
package com.talnemex.v3.navigation

import android.app.Activity
import android.os.Bundle
import com.talnemex.app.Page
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PageItem
import lib.common.navigation.Router
import lib.common.ui.extensions.navigateBack

/**
 * The router of one screen: opens pages through [Router] with the bundles their screens read.
 */
class RouterImpl(private val activity: Activity) {
    fun back() = navigateBack(activity)

    fun showPage(page: PageItem, clean: Boolean, showWelcomeFor: String? = null) =
        show(page.page, PageArgs(page, clean, showWelcomeFor))

    fun playOffline(identity: ContentIdentity) = show(Page.PLAY_OFFLINE, PlayOfflineArgs(identity))

    /**
     * Bundle().also(args) lets the args function write straight into the new bundle.
     */
    private fun show(page: String, args: (Bundle) -> Unit) = Router.show(page, Bundle().also(args))
}
