/*
 * Packs the content identity, an optional related-content context and the without_task_stack flag
 * into a Bundle, each under its own key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.v3.items.ContentIdentity

internal class ContentAndPlayArgs(
    private val identity: ContentIdentity,
    private val relatedContext: RelatedContentContext?,
    private val withoutTaskStack: Boolean,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", identity)
        // A null context is still written, so the key exists and holds null instead of being
        // absent.
        bundle.putSerializable("related_content_context", relatedContext)
        bundle.putBoolean("without_task_stack", withoutTaskStack)
    }
}
