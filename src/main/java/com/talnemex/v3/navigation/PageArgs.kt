/*
 * Writes a PageItem into a Bundle in a form chosen by its subtype, then always sets hide_back to
 * true and writes clean and show_welcome_for, the latter even when it is null.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PageItem

internal class PageArgs(
    private val page: PageItem,
    private val clean: Boolean,
    private val showWelcomeFor: String?,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // CollectionDetails stores only its inner item, Web stores url and default_browser with no
        // "item" entry, and any other page is stored whole under "item".
        when (page) {
            is PageItem.CollectionDetails -> bundle.putSerializable("item", page.item)
            is PageItem.Web -> {
                bundle.putString("url", page.url)
                bundle.putBoolean("default_browser", page.defaultBrowser)
            }
            else -> bundle.putSerializable("item", page)
        }
        bundle.putBoolean("hide_back", true)
        bundle.putBoolean("clean", clean)
        bundle.putString("show_welcome_for", showWelcomeFor)
    }
}
