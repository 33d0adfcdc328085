/*
 * Decides which page to open when the app is launched, opens it through Router and then finishes
 * itself. onCreate calls resolveLaunchPage, which first tries the synchronous resolvePage shortcut
 * for the home-launcher and first-time-use cases. When that gives null, it chains launchAllowed,
 * an optional country availability check and fetchInitialPage into one Single<LauncherPage>. The
 * subscription is kept in launchSubscription and cancelled in onDestroy, and a blank page name
 * means nothing is shown and the activity just finishes.
 */
package com.talnemex.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.talnemex.analytics.ResourceType
import com.talnemex.api.Api
import com.talnemex.api.util.OneItemResponse
import com.talnemex.app.MissingResourcesHandler
import com.talnemex.app.Page
import com.talnemex.data.CountryAvailability
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.mvp.interactors.EmptyParams
import com.talnemex.utils.EventBus
import com.talnemex.utils.FeaturesHelper
import com.talnemex.utils.FtuInteractor
import com.talnemex.utils.Log
import com.talnemex.utils.RxSingleCache
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import com.talnemex.utils.lifecycle.getLastStartedActivity
import com.talnemex.v3.interactors.pages.GetStartPageInteractor
import lib.common.config.R
import lib.common.navigation.Router
import lib.common.ui.extensions.bundle.bundleOf
import rx.Single
import rx.Subscription
import rx.functions.Func1

class LauncherActivity : AppCompatActivity() {
    /**
     * Class of the last started activity, read once on first access (in resolvePage during
     * onCreate) and kept for the life of this instance.
     */
    private val lastStartedActivityClass by lazy(
        {
            getLastStartedActivity()?.javaClass
        }
    )

    private val availabilityCheckEnabled by lazy {
        resources.getBoolean(R.bool.availability_check_needed)
    }

    /**
     * Source of the country availability result: a network check when the resource flag is on,
     * otherwise an immediate true. Any error from the check maps to true, so a failed request
     * never blocks launch.
     */
    private val availabilityCache = RxSingleCache<Boolean> {
        if (availabilityCheckEnabled) {
            Api().checkCountryAvailability()
                    .map(AvailabilityMapper)
                    .onErrorReturn(AvailabilityErrorMapper)
        } else {
            Single.just(true)
        }
    }

    private var launchSubscription: Subscription? = null

    private val wasInBackground by lazy(
        { ForegroundBackgroundSwitchHandler.getInstance().wasInBackground() }
    )

    /**
     * True when an activity of this app's own package answers the home intent (ACTION_MAIN with
     * CATEGORY_HOME), that is, when the app is registered as a home launcher.
     */
    private val isLauncherHome by lazy {
        val launcherIntent = Intent(Intent.ACTION_MAIN)
        launcherIntent.addCategory(Intent.CATEGORY_HOME)

        val applications = packageManager.queryIntentActivities(launcherIntent, 0)
        applications.any { it.activityInfo.packageName == packageName }
    }

    /**
     * Always true here; a false result would make fetchInitialPage yield the geo-restriction page.
     */
    protected open fun launchAllowed(): Single<Boolean> {
        return Single.just(true)
    }

    /**
     * Returns a page without network work, or null to fall through to the full check. Every
     * non-null case needs the app to be a home launcher; for example, first-time use in progress
     * but not required yields the blank page, so the activity finishes without routing.
     */
    private fun resolvePage(): String? {
        return when {
            !isLauncherHome -> null
            FtuInteractor.isInProgress() && isFtuRequired -> Page.FTU
            FtuInteractor.isInProgress() -> ""
            lastStartedActivityClass != null -> Page.MAIN
            else -> null
        }
    }

    /**
     * Required when the app came back from background or when the last started activity is not the
     * first-time-use activity.
     */
    private val isFtuRequired: Boolean
        get() = wasInBackground || FtuInteractor.getActivityClass() != lastStartedActivityClass

    private fun resolveLaunchPage(isStartedFromLauncher: Boolean): Single<LauncherPage> {
        return resolvePage()?.let {
            Single.just(LauncherPage(it, null, null))
        } ?: launchAllowed()
                .flatMap {
                    // The availability check runs only when launch is allowed and this is a fresh
                    // start with no saved state, so a recreated activity skips it. If launch is
                    // not allowed, fetchInitialPage(false) gives the geo-restriction page.
                    if (it and isStartedFromLauncher) {
                        availabilityCache.get().flatMap { fetchInitialPage(it) }
                    } else {
                        fetchInitialPage(it)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val callback = window.callback
        // A missing resource in super.onCreate is handled by falling back to a platform theme,
        // restoring the window callback captured above, creating again and handing off to
        // MissingResourcesHandler; no page is launched in that case.
        try {
            super.onCreate(savedInstanceState)
        } catch (resNotFoundException: Resources.NotFoundException) {
            Log.e(this, resNotFoundException, { resNotFoundException.message })
            setTheme(android.R.style.Theme_Light)
            window.callback = callback
            super.onCreate(savedInstanceState)
            MissingResourcesHandler.handle(this, resNotFoundException)
            return
        }

        EventBus.getInstance().sendBroadcast(Intent("launcher_start_action"))
        Log.d(this, "activity created: " + LauncherActivity::class.java.simpleName)
        launchSubscription = resolveLaunchPage(savedInstanceState == null).subscribeBy { (page, args, analyticInfo) ->
            Log.d(this, "launching page=$page ")
            if (!isFinishing) {
                if (page.isNotBlank()) {
                    Router.show(page, bundle = args, analyticInfo = analyticInfo)
                }
                // Finish is posted via runOnUiThread so it runs on the main thread whatever thread
                // delivers the result.
                finishOnUiThread(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending launch so no page is routed after destruction.
        launchSubscription?.unsubscribe()
    }

    /**
     * Page to open on launch.
     *
     * @property page Page to open
     * @property args Arguments of the page
     * @property analyticInfo Analytics info
     */
    private data class LauncherPage(
        val page: String,
        val args: Bundle?,
        val analyticInfo: Pair<ResourceType, String>?
    )

    companion object {

        /**
         * Runs once when the companion object is initialized, before any instance is created.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        private fun finishOnUiThread(activity: Activity) {
            activity.runOnUiThread { activity.finish() }
        }

        private fun fetchInitialPage(isAllowedByCountry: Boolean): Single<LauncherPage> {
            return if (isAllowedByCountry) {
                // Precedence: the new-features page if there are new features and the router knows
                // that page, otherwise the start page from GetStartPageInteractor, whose item is
                // passed as the "item" argument; any error from the interactor gives the
                // no-internet stub.
                if (FeaturesHelper().hasNewFeatures() && Router.hasPage(Page.NEW_FEATURES)) {
                    Single.just(LauncherPage(Page.NEW_FEATURES, null, null))
                } else {
                    GetStartPageInteractor()
                            .interact(EmptyParams())
                            .map {
                                LauncherPage(
                                        page = it.page,
                                        args = bundleOf("item" to it),
                                        analyticInfo = Pair(it.resourceType, it.analyticsId)
                                )
                            }
                            .onErrorReturn(NoInternetPageMapper)
                }
            } else {
                Single.just(LauncherPage(Page.GEO_RESTRICT, null, null))
            }
        }

        private object NoInternetPageMapper : Func1<Throwable, LauncherPage> {
            override fun call(error: Throwable?): LauncherPage {
                return LauncherPage(Page.NO_INTERNET_STUB, null, null)
            }
        }

        private object AvailabilityMapper : Func1<OneItemResponse<CountryAvailability>, Boolean> {
            override fun call(response: OneItemResponse<CountryAvailability>): Boolean {
                return response.data.available
            }
        }

        private object AvailabilityErrorMapper : Func1<Throwable, Boolean> {
            override fun call(t: Throwable?): Boolean {
                return true
            }
        }
    }
}
