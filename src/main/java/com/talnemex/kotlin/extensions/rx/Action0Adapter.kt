/*
 * Adapts a no-argument Kotlin lambda to RxJava's Action0, running it on each call.
 */
package com.talnemex.kotlin.extensions.rx

import rx.functions.Action0

private class Action0Adapter(private val creator: () -> Unit) : Action0 {
    override fun call() = creator()
}
