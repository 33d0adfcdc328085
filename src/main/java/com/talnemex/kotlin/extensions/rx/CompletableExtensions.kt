package com.talnemex.kotlin.extensions.rx

import rx.Completable

object CompletableExtensions {
    /**
     * creator runs again on every subscription. onCompleted follows only if creator returns
     * normally; what it throws goes to onError.
     */
    fun createCompletable(creator: () -> Unit): Completable = Completable.create { s ->
        runCatching(creator).fold({ s.onCompleted() }, { s.onError(it) })
    }
}
