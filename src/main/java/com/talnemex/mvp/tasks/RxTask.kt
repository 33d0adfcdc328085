/*
 * Adapts a Completable into a Task whose execute subscribes with results delivered on the Android
 * main thread and returns a handle that unsubscribes on cancel.
 */
package com.talnemex.mvp.tasks

import rx.Completable
import rx.android.schedulers.AndroidSchedulers

class RxTask(
        override val key: Any,
        private val rx: Completable,
        private val onSuccess: () -> Unit,
        private val onError: (Throwable) -> Unit
) : Task {
    override val conflictStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskHandle {
        val subscription = rx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // onFinished runs first on both paths, so the caller learns the task ended
                    // before any success or error callback runs.
                    onFinished()
                    onSuccess()
                }, {
                    onFinished()
                    TasksSettings.handleGlobalError(it)
                    onError(it)
                })
        return RxSubscriptionCanceller(subscription)
    }
}
