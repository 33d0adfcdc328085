/*
 * Adapts a no-argument Kotlin callback to RxJava's Action0 completion action.
 */
package com.talnemex.mvp.tasks

import rx.functions.Action0

internal class OnFinishedAction(private val onFinished: () -> Unit) : Action0 {
    override fun call() {
        onFinished()
    }
}
