/*
 * Adapts a one-argument Kotlin lambda to RxJava's Action1, passing each value to it.
 */
package com.talnemex.kotlin.extensions.rx

import rx.functions.Action1

private class Action1Adapter<T>(private val function: (T) -> (Unit)) : Action1<T> {

    override fun call(t: T) = function(t)

}
