/*
 * Starts the backend replacement from the backend.data system property, or from the default stub
 * file, and then launches the launcher. For up to 200 rounds of 50 ms it runs the main looper and
 * looks for a started activity or a Router log line. The first one found is printed, and the
 * server is stopped on every exit.
 */
package com.talnemex

import android.content.Intent
import android.os.Looper
import com.talnemex.activity.LauncherActivity
import com.talnemex.testing.TestBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The app's start, run in Robolectric (its host) against the backend replacement on loopback:
 * launches LauncherActivity as the launcher does and prints which screen opened with what extras,
 * or the page the Router was asked for. Not part of the test suite; the README says how to run it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = TestBackend.start(System.getProperty("backend.data") ?: "stubs/backend/backend.json")
        println("Backend replacement on ${server.baseUrl()}")
        Robolectric.buildActivity(LauncherActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the intent off Robolectric's recorded list, so each opened
            // screen is seen only once.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { started ->
                println("Opened ${started.component?.className} with extras " +
                    (started.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } } ?: "{}"))
                server.stop()
                return
            }
            // Router.show logs under the tag Router when a page has no registered screen, and that
            // also ends the run.
            ShadowLog.getLogsForTag("Router").firstOrNull()?.let {
                println("Router: ${it.msg}")
                server.stop()
                return
            }
            Thread.sleep(50)
        }
        server.stop()
        println("Nothing opened")
    }
}
