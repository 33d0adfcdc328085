package com.talnemex.kotlin.extensions.rx

import rx.Completable

object CompletableExtensions {
    /**
     * creator runs again on every subscription. onCompleted follows only if creator returns
     * normally.
     */
    fun createCompletable(creator: () -> Unit): Completable = Completable.create { s ->
        creator()
        s.onCompleted()
    }
}
