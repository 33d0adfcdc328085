package com.talnemex.admob

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.u.e_2

/**
 * This makes the view that loadAd hid visible again when N() runs.
 */
class VisibleAdListener(private val adView: e_2) : AdListener() {
    override fun N() {
        adView.visibility = View.VISIBLE
        super.N()
    }
}
