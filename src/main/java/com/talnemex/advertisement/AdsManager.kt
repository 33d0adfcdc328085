/*
 * Process-wide switch and holder for one BannerProvider. loadBanner gives a view only after
 * setEnabled(true) and a non-null setProvider; otherwise it returns null, as it also does when the
 * provider itself returns null.
 */
package com.talnemex.advertisement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object AdsManager {
    private var enabled = false

    private var provider: BannerProvider? = null

    fun setEnabled(on: Boolean) {
        enabled = on
    }

    fun setProvider(provider: BannerProvider?) {
        this.provider = provider
    }

    fun loadBanner(
        rootView: ViewGroup,
        layoutId: Int,
        adsPlace: AdsPlace,
        pageType: String? = null,
        layoutInflater: LayoutInflater? = null
    ): View? {
        if (enabled) {
            provider?.run {
                return createBanner(rootView, layoutId, adsPlace, pageType, layoutInflater)
            }
        }
        return null
    }
}
