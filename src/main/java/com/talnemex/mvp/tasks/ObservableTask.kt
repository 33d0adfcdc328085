/*
 * Wraps an RxJava Observable as a Task that replaces an earlier task with the same key. Items are
 * delivered on the Android main thread to onNext, and completion calls onFinished.
 */
package com.talnemex.mvp.tasks

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class ObservableTask<T>(
        override val key: Any,
        private val rx: Observable<T>,
        private val onNext: (T) -> Unit,
        private val onError: (Throwable) -> Unit
) : Task {
    override val conflictStrategy: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskHandle {
        val subscription = rx.observeOn(AndroidSchedulers.mainThread()).subscribe(
                OnNextAction(onNext),
                object : Action1<Throwable> {
                    override fun call(error: Throwable) {
                        // onFinished runs before both error handlers, so the task counts as
                        // finished even if a handler throws.
                        onFinished()
                        TasksSettings.globalErrorHandler(error)
                        onError(error)
                    }
                },
                OnFinishedAction(onFinished)
        )
        return RxSubscriptionCanceller(subscription)
    }
}
