/*
 * Puts only the id of the given IdAndSlug into a Bundle under "id"; the slug is not written.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.difflist.IdAndSlug

internal class AudioshowDownloadsArgs(
    private val idAndSlug: IdAndSlug,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("id", idAndSlug.id)
    }
}
