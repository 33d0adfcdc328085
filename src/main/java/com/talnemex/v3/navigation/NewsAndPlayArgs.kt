/*
 * Builds a news ContentIdentity from the id alone, dropping the slug, and stores it under "item";
 * a new identity is built on each call.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.difflist.IdAndSlug
import com.talnemex.v3.items.ContentIdentity

internal class NewsAndPlayArgs(
    private val idAndSlug: IdAndSlug,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val identity = ContentIdentity.news(idAndSlug.id)
        bundle.putSerializable("item", identity)
    }
}
