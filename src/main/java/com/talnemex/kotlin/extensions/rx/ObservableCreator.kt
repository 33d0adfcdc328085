/*
 * A Single.OnSubscribe that calls creator once per subscription. It sends the result to onSuccess,
 * or sends any Throwable that creator throws, including Errors, to onError.
 */
package com.talnemex.kotlin.extensions.rx

import rx.Single
import rx.SingleSubscriber

private class ObservableCreator<T>(private val creator: () -> T) : Single.OnSubscribe<T> {
    override fun call(subscriber: SingleSubscriber<in T>) {
        try {
            subscriber.onSuccess(creator())
        } catch (e: Throwable) {
            subscriber.onError(e)
        }
    }

}
