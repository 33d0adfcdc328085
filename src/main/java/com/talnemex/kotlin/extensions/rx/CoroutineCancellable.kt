/*
 * RxJava calls cancel on unsubscribe; cancelling a finished Job does nothing.
 */
package com.talnemex.kotlin.extensions.rx

import kotlinx.coroutines.Job
import rx.functions.Cancellable

/**
 * Cancels the coroutine when the subscriber unsubscribes.
 */
internal class CoroutineCancellable(private val job: Job) : Cancellable {
    override fun cancel() {
        job.cancel()
    }
}
