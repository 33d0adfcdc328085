/*
 * Hosts NewFeaturesFragment from the new_features_fragment layout and acts as its listener.
 * openMainPage starts the main page at most once per instance by keeping the subscription, which
 * onDestroy cancels. Activity results go to the fragment first and reach the superclass only when
 * the fragment does not report them handled.
 */
package com.talnemex.activity

import android.content.Intent
import android.os.Bundle
import com.talnemex.fragment.NewFeaturesFragment
import com.talnemex.smartphone.R
import com.talnemex.v3.utils.MainPageLaunchHelper
import rx.Subscription

class NewFeaturesActivity : ContextWrappingActivity(), NewFeaturesFragment.Listener {

    private var mainPageSubscription: Subscription? = null

    override fun openMainPage() {
        if (mainPageSubscription == null) {
            mainPageSubscription = MainPageLaunchHelper.launchMainPage(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A missing fragment counts as not handled.
        val processed = (supportFragmentManager.findFragmentById(R.id.new_features) as? NewFeaturesFragment)?.handleActivityResult(requestCode, resultCode, data) == true
        if (!processed) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_features_fragment)
    }

    override fun onDestroy() {
        super.onDestroy()

        mainPageSubscription?.unsubscribe()
        mainPageSubscription = null
    }
}
