/*
 * Turns an analytics action broadcast into a YandexMetrica event, named by the "act" extra, with
 * the category, label and value extras nested into its attributes.
 */
package com.talnemex.appmetrica

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.utils.DebugLog
import com.yandex.metrica.YandexMetrica

class ActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val cat = intent.getStringExtra("cat")
        val label = intent.getStringExtra("labl")
        val value = intent.getLongExtra("val", 0)
        // For example, cat "video", labl "play" and val 3 give {video={play=3}}. A missing val
        // becomes 0.
        val attributes = mapOf(cat to mapOf(label to value))
        val action = intent.getStringExtra("act")
        action?.let {
            DebugLog.logWithTag("AppMetrica", "reportAction($it, $attributes)")
            YandexMetrica.reportEvent(it, attributes)
        }
    }
}
