/*
 * Sets up process-wide services when the app starts: activity lifecycle tracking, the global task
 * error handler, Router pages, the banner provider, the ads switch and analytics. super.onCreate()
 * comes first, because ApplicationBase stores the instance there that PreferenceUtil, and so
 * RemoteConfig, reads.
 */
package com.talnemex.app

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.talnemex.activity.NewFeaturesActivity
import com.talnemex.activity.SettingsActivity
import com.talnemex.admob.AdmobBannerProvider
import com.talnemex.advertisement.AdsManager
import com.talnemex.appmetrica.LibraryInit
import com.talnemex.firebaseremoteconfig.RemoteConfig
import com.talnemex.libapplication.ApplicationBase
import com.talnemex.mvp.tasks.TasksSettings
import com.talnemex.smartphone.screens.player.offline.OfflinePlayerScreenActivity
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import lib.common.navigation.Router

class TvApplication : ApplicationBase() {
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ForegroundBackgroundSwitchHandler.getInstance())
        TasksSettings.globalErrorHandler = { ErrorReporter.report(TasksSettings, it) }
        Router.register(Page.NEW_FEATURES, NewFeaturesActivity::class.java)
        Router.register(Page.SETTINGS, SettingsActivity::class.java)
        Router.register(Page.PLAY_OFFLINE, OfflinePlayerScreenActivity::class.java)
        AdsManager.setProvider(AdmobBannerProvider())
        // RemoteConfig defaults to "true" and toBoolean ignores case, so ads go off only when the
        // stored value is something other than "true" in any letter case.
        AdsManager.setEnabled(RemoteConfig["ads_enabled"].toBoolean())
        // Once per process: the analytics receivers must not be registered twice
        if (!analyticsStarted) {
            analyticsStarted = true
            // onReceive is called directly with an empty Intent; no broadcast is sent.
            LibraryInit().onReceive(this, Intent())
        }
    }

    companion object {
        private var analyticsStarted = false

        /**
         * Throws ClassCastException if the stored instance is another ApplicationBase subclass.
         */
        fun instance(): TvApplication = ApplicationBase.instance() as TvApplication

        /** Activities see the app through this wrapper of their base context */
        fun wrapContext(base: Context): Context = ContextWrapper(base)
    }
}
