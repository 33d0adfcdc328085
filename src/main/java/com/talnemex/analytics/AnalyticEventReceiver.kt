/*
 * A subclass implements onEvent; onReceive takes the parcel stored under EXTRA_EVENT and calls
 * onEvent only when the intent carries one.
 */
package com.talnemex.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the analytics broadcast and hands on the [AnalyticEvent] it carries.
 */
abstract class AnalyticEventReceiver : BroadcastReceiver() {
    abstract fun onEvent(context: Context, event: AnalyticEvent)

    override fun onReceive(context: Context, intent: Intent) {
        // The typed getParcelableExtra is deprecated on newer Android releases.
        @Suppress("DEPRECATION")
        (intent.getParcelableExtra<AnalyticEvent>(EXTRA_EVENT))?.let { onEvent(context, it) }
    }

    companion object {
        const val EXTRA_EVENT = "event"
    }
}
