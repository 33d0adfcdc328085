/*
 * Fills a navigation Bundle with the segment's `content` under key "item", not the segment itself.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentByProductSegment

class ShowProductContentArgs(private val item: ContentByProductSegment) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) = with (bundle) {
        putSerializable("item", item.content)
    }
}
