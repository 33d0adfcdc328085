/*
 * Starts YandexMetrica when its broadcast arrives, using the API key from string resources, and
 * turns on automatic activity tracking. It then registers the payment, event and action receivers
 * on the shared EventBus, each under its own filter.
 */
package com.talnemex.appmetrica

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.libapplication.ApplicationBase
import com.talnemex.utils.EventBus
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val app = ApplicationBase.instance()
        val apiKey = app.getString(R.string.yandex_api_key)
        // Activation runs before the receivers are registered, so any event they pass on is
        // reported to an already activated library.
        YandexMetrica.activate(app, YandexMetricaConfig.newConfigBuilder(apiKey).build())
        YandexMetrica.enableActivityAutoTracking(app)
        EventBus.getInstance().apply {
            register(PaymentReceiver(), IntentFilter("if_analytics_ecommerce_v4"))
            register(EventReceiver(), IntentFilter("if_analytics_event"))
            register(ActionReceiver(), IntentFilter("if_analytics_action"))
        }
    }
}
