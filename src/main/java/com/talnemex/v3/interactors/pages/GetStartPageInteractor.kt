/*
 * Takes the cached page list and emits its first page; an empty list turns into a
 * NoSuchElementException, which the Single emits as its error.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.mvp.interactors.EmptyParams
import com.talnemex.v3.items.PageItem
import rx.Single

/**
 * The page the app starts on: the first page the API defines; an error when it defines none.
 */
class GetStartPageInteractor {
    fun interact(params: EmptyParams): Single<PageItem> =
        ApiDefinedPagesCache.getPages().map { it.firstOrNull() ?: throw NoSuchElementException("no pages") }
}
