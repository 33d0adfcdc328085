/*
 * Adapts a one-argument Kotlin callback to RxJava's Action1, passing each value through.
 */
package com.talnemex.mvp.tasks

import rx.functions.Action1

internal class OnNextAction<T>(private val onNext: (T) -> Unit) : Action1<T> {
    override fun call(value: T) {
        onNext(value)
    }
}
