/*
 * Returns the application instance as the Context, so callers get an application-wide context
 * rather than an activity's.
 */
package com.talnemex.mvp

import android.content.Context
import com.talnemex.libapplication.ApplicationBase

/**
 * The application context for presenters and views, read from the application itself.
 */
object AppInstance {
    fun getContext(): Context = ApplicationBase.instance()
}
