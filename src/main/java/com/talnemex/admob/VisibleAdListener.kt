package com.talnemex.admob

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdView

/**
 * This makes the view that loadAd hid visible again when onAdLoaded() runs.
 */
class VisibleAdListener(private val adView: PublisherAdView) : AdListener() {
    override fun onAdLoaded() {
        adView.visibility = View.VISIBLE
        super.onAdLoaded()
    }
}
