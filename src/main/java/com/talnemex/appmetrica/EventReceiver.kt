/*
 * Forwards each AnalyticEvent it receives to YandexMetrica after a debug log, using the event tag
 * as the event name and the event attributes as its parameters.
 */
package com.talnemex.appmetrica

import android.content.Context
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.analytics.AnalyticEventReceiver
import com.talnemex.utils.DebugLog
import com.yandex.metrica.YandexMetrica

class EventReceiver : AnalyticEventReceiver() {
    override fun onEvent(context: Context, event: AnalyticEvent) {
        DebugLog.logWithTag("AppMetrica", "reportEvent(${event.tag}, ${event.attributes})")
        YandexMetrica.reportEvent(event.tag, event.attributes as Map<String, Any?>)
    }
}
