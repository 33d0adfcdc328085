/*
 * Keeps one map from page name to activity class, filled through register. show looks the name up
 * and starts the activity from the application context with its bundle. When analytics info is
 * given, it then broadcasts a page event on the EventBus.
 */
package lib.common.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talnemex.analytics.AnalyticEventReceiver
import com.talnemex.analytics.ResourceType
import com.talnemex.analytics.createPageEvent
import com.talnemex.libapplication.ApplicationBase
import com.talnemex.utils.EventBus
import com.talnemex.utils.Log

/**
 * Opens pages by name. The application registers the screen of each page this program holds;
 * a page without one is logged and not opened.
 */
object Router {
    private val pages = mutableMapOf<String, Class<out Activity>>()

    fun register(page: String, screen: Class<out Activity>) {
        // A second registration under the same name replaces the first.
        pages[page] = screen
    }

    fun hasPage(page: String) = pages.containsKey(page)

    fun show(page: String, bundle: Bundle? = null, analyticInfo: Pair<ResourceType, String>? = null) {
        val screen = pages[page]
        if (screen == null) {
            Log.d(this, "page $page has no screen in this program")
            return
        }
        val context = ApplicationBase.instance()
        // NEW_TASK is required when starting an activity from the application context rather than
        // from an activity.
        val intent = Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        bundle?.let { intent.putExtras(it) }
        context.startActivity(intent)
        analyticInfo?.let { (type, id) ->
            EventBus.getInstance().sendBroadcast(
                Intent("if_analytics_event").putExtra(AnalyticEventReceiver.EXTRA_EVENT, createPageEvent(type, id))
            )
        }
    }
}
