/*
 * Counts started activities in one shared instance. Each start raises the count and records the
 * activity in a weak reference kept at file level, and each stop lowers the count. Reaching zero
 * marks the app as having been in the background, for good.
 */
package com.talnemex.utils.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

private var lastStartedActivity: WeakReference<Activity>? = null

/** The activity that was started last and is not destroyed yet */
fun getLastStartedActivity(): Activity? = lastStartedActivity?.get()

/**
 * Follows the activities of the app: which was started last, and whether the app has gone to the
 * background (no activity started) since it was launched.
 */
class ForegroundBackgroundSwitchHandler private constructor() : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    private var wentToBackground = false

    fun wasInBackground() = wentToBackground

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        lastStartedActivity = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // If A starts, then B starts, then A stops, then B stops, the count goes 1, 2, 1, 0, and
        // only the last stop sets the flag, which is never cleared.
        startedCount--
        if (startedCount == 0) wentToBackground = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the recorded activity clears the reference, so destroying an older activity keeps
        // the newer record.
        if (getLastStartedActivity() === activity) lastStartedActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    companion object {
        private val instance = ForegroundBackgroundSwitchHandler()

        fun getInstance() = instance
    }
}
