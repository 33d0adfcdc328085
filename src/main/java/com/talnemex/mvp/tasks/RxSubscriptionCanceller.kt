/*
 * Wraps an Rx Subscription as a TaskHandle whose cancel unsubscribes at most once, skips
 * subscriptions already unsubscribed, and logs any thrown error instead of propagating it.
 */
package com.talnemex.mvp.tasks

import com.talnemex.utils.Log

import rx.Subscription

class RxSubscriptionCanceller(private val subscription: Subscription) : TaskHandle {
    private var subscriptionCancelled = false

    override fun cancel() {
        try {
            if (!subscription.isUnsubscribed && !subscriptionCancelled) {
                subscriptionCancelled = true
                subscription.unsubscribe()
            }
        } catch (e: Throwable) {
            Log.error(this, e)
        }
    }
}
