/*
 * Puts onSuccess last for trailing-lambda calls and logs errors through Log.error when onError is
 * omitted.
 */
package com.talnemex.kotlin.extensions.rx

import com.talnemex.utils.Log
import rx.Single
import rx.Subscription

fun <T> Single<T>.subscribeBy(
    onError: (Throwable) -> Unit = { Log.error(it) },
    onSuccess: (T) -> Unit
): Subscription = subscribe({ onSuccess(it) }, { onError(it) })
