/*
 * instance() and the Java-facing getInstance() read one lateinit field; both throw before onCreate
 * has run.
 */
package com.talnemex.libapplication

import android.app.Application

/**
 * Base of the app's application class: the one store of the running instance.
 */
abstract class ApplicationBase : Application() {
    override fun onCreate() {
        // Set before super.onCreate(), so code run from there finds it.
        instance = this
        super.onCreate()
    }

    companion object {
        private lateinit var instance: ApplicationBase

        fun instance(): ApplicationBase = instance

        @JvmStatic
        fun getInstance(): ApplicationBase = instance
    }
}
