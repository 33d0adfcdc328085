/*
 * Stateless; call handle from the main thread, since it shows a Toast and finishes the activity.
 */
package com.talnemex.app

import android.app.Activity
import android.content.res.Resources
import android.widget.Toast
import com.talnemex.utils.ErrorReporter

/**
 * Handles an install whose resources are incomplete: reports it, tells the user and closes.
 */
object MissingResourcesHandler {
    fun handle(activity: Activity, error: Resources.NotFoundException) {
        ErrorReporter.report(activity, error)
        // A literal text, so the message does not depend on the resources found missing.
        Toast.makeText(activity, "Application resources are missing, please reinstall the app", Toast.LENGTH_LONG).show()
        activity.finish()
    }
}
