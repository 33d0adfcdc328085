package com.talnemex.v3.utils

import android.app.Activity
import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.v3.navigation.RouterImpl
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Results are handled on the main thread. With no pages nothing opens, but the activity still
 * finishes; unsubscribing the returned Subscription before the pages arrive prevents both.
 */
object MainPageLaunchHelper {
    /** Opens the main page, the first page the API defines, as a clean start, then closes the activity */
    fun launchMainPage(activity: Activity): Subscription =
        ApiDefinedPagesCache.getPages().observeOn(AndroidSchedulers.mainThread()).subscribeBy { pages ->
            pages.firstOrNull()?.let { RouterImpl(activity).showPage(it, clean = true) }
            activity.finish()
        }
}
