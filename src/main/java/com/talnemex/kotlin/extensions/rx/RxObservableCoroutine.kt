/*
 * The Channel delegate supplies only the SendChannel members not overridden here; send, trySend
 * and offer skip it and hand each element straight to the emitter.
 */
package com.talnemex.kotlin.extensions.rx

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import rx.Emitter

/**
 * The coroutine behind [toObservable]: what its block sends goes to the emitter, its end completes
 * the emitter and its failure errors it.
 */
@OptIn(InternalCoroutinesApi::class)
internal class RxObservableCoroutine<T>(
    parentContext: CoroutineContext,
    private val emitter: Emitter<T>
) : AbstractCoroutine<Unit>(parentContext, true, true), ProducerScope<T>,
    SendChannel<T> by Channel<T>(Channel.UNLIMITED) {

    /**
     * Returns this, so writes to channel reach the overrides below.
     */
    override val channel: SendChannel<T> get() = this

    /**
     * Never suspends, so there is no backpressure: each element reaches onNext as soon as it is
     * sent.
     */
    override suspend fun send(element: T) {
        emitter.onNext(element)
    }

    override fun trySend(element: T): ChannelResult<Unit> {
        emitter.onNext(element)
        // Reports success on every call.
        return ChannelResult.success(Unit)
    }

    @Deprecated("Use trySend", level = DeprecationLevel.WARNING)
    override fun offer(element: T): Boolean {
        emitter.onNext(element)
        return true
    }

    override fun onCompleted(value: Unit) {
        emitter.onCompleted()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // Ordinary cancellation ends the stream without onError or onCompleted; any other failure
        // errors the emitter.
        if (cause !is kotlinx.coroutines.CancellationException) {
            emitter.onError(cause)
        }
    }
}
