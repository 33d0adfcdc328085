/*
 * Keeps one shared list of receiver and filter pairs. register and unregister change it under the
 * instance lock, and sendBroadcast delivers with the application as context.
 */
package com.talnemex.utils

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.libapplication.ApplicationBase

/**
 * In-process broadcasts: a sent intent reaches, at once and on the sending thread, every receiver
 * registered with a filter that matches its action.
 */
class EventBus private constructor() {
    private val receivers = mutableListOf<Pair<BroadcastReceiver, IntentFilter>>()

    @Synchronized
    fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        receivers.add(receiver to filter)
    }

    @Synchronized
    fun unregister(receiver: BroadcastReceiver) {
        receivers.removeAll { it.first === receiver }
    }

    fun sendBroadcast(intent: Intent) {
        // Matching receivers are copied under the lock and called outside it, so a receiver that
        // registers or unregisters during delivery does not change this broadcast.
        val matching = synchronized(this) { receivers.filter { it.second.hasAction(intent.action) } }
        matching.forEach { it.first.onReceive(ApplicationBase.instance(), intent) }
    }

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
