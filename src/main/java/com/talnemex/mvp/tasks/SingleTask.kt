/*
 * Wraps an RxJava Single as a Task that replaces an earlier task with the same key. The one result
 * or error is delivered on the Android main thread. Either outcome calls onFinished first, then
 * onSuccess, or the global error handler followed by onError.
 */
package com.talnemex.mvp.tasks

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class SingleTask<T>(
        override val key: Any,
        private val rx: Single<T>,
        private val onSuccess: (T) -> Unit,
        private val onError: (Throwable) -> Unit
) : Task {
    override val conflictStrategy: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskHandle {
        val subscription = rx.observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : Action1<T> {
                    override fun call(value: T) {
                        // A Single has no separate completion signal, so success itself marks the
                        // end.
                        onFinished()
                        onSuccess(value)
                    }
                },
                object : Action1<Throwable> {
                    override fun call(error: Throwable) {
                        onFinished()
                        TasksSettings.globalErrorHandler(error)
                        onError(error)
                    }
                }
        )
        return RxSubscriptionCanceller(subscription)
    }
}
