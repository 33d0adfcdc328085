/*
 * One-method contract for ad code; pageType and layoutInflater are nullable, so an implementation
 * must cope when either is missing.
 */
package com.talnemex.advertisement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Builds a page's content with a banner into its root view; null when there is no banner */
interface BannerProvider {
    fun createBanner(
        rootView: ViewGroup,
        layoutId: Int,
        adsPlace: AdsPlace,
        pageType: String?,
        layoutInflater: LayoutInflater?
    ): View?
}
