/*
 * Builds an AdMob banner for a screen. createBanner picks an ad unit id from remote config by
 * placement and optional page type. createBannerView then wraps the caller's inflated layout and a
 * new ad view in a ConstraintLayout and adds it to rootView. The container is walked so that every
 * ad view in it gets a request, and each stays hidden until VisibleAdListener shows it on load.
 * When no non-empty id exists, the result is null and nothing is added to rootView.
 */
package com.talnemex.admob

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.talnemex.advertisement.AdsPlace
import com.talnemex.advertisement.BannerProvider
import com.talnemex.firebaseremoteconfig.RemoteConfig
import androidx.core.view.ViewCompat
import java.util.LinkedList
import ui.common.view.group.extensions.children

class AdmobBannerProvider : BannerProvider {
    override fun createBanner(
        rootView: ViewGroup,
        layoutId: Int,
        adsPlace: AdsPlace,
        pageType: String?,
        layoutInflater: LayoutInflater?
    ): View? {
        // A null or empty page type gives null, so only the generic key is read; otherwise, for
        // example, "Movie" becomes "movie".
        val lowerPageType = pageType?.takeIf { it.isNotEmpty() }?.lowercase()
        val id = when (adsPlace) {
            // For "movie" this reads admob_content_details_movie_banner_id and falls back to
            // admob_content_details_banner_id when that value is empty; the next two placements
            // follow the same pattern.
            AdsPlace.ContentDetails -> lowerPageType?.let { RemoteConfig["admob_content_details_${it}_banner_id"].takeIf { id -> id.isNotEmpty() } }
                ?: RemoteConfig["admob_content_details_banner_id"]
            AdsPlace.CollectionDetails -> lowerPageType?.let { RemoteConfig["admob_collection_details_${it}_banner_id"].takeIf { id -> id.isNotEmpty() } }
                ?: RemoteConfig["admob_collection_details_banner_id"]
            AdsPlace.RootPage -> lowerPageType?.let { RemoteConfig["admob_root_page_${it}_banner_id"].takeIf { id -> id.isNotEmpty() } }
            ?: RemoteConfig["admob_root_page_banner_id"]
            else -> ""
        }
        // Placements other than the three above, or an empty fallback id, give null and no view is
        // created.
        return id.takeIf { it.isNotEmpty() }
            ?.let { createBannerView(rootView, layoutId, id, layoutInflater) }
    }

    private fun createBannerView(
        rootView: ViewGroup,
        layoutId: Int,
        adUnitId: String,
        layoutInflater: LayoutInflater?
    ): View? {
        if (adUnitId.isEmpty()) return null

        val bannerContainer = ConstraintLayout(rootView.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = ViewCompat.generateViewId()
        }
        val layout = LayoutInflater.from(bannerContainer.context).inflate(
            layoutId,
            bannerContainer,
            false
        ).apply {
            // An id from the layout XML is kept; only NO_ID gets a generated id, since
            // ConstraintSet connects views by id.
            if (id == View.NO_ID) id = ViewCompat.generateViewId()
        }
        bannerContainer.addView(layout)
        val adView = PublisherAdView(rootView.context).apply {
            id = ViewCompat.generateViewId()
            setAdUnitId(adUnitId)
            // SMART_BANNER lets the ad size follow the screen width.
            setAdSizes(AdSize.SMART_BANNER)
        }
        bannerContainer.addView(adView)
        rootView.addView(bannerContainer)

        // Content fills the space above the banner, the banner sticks to the bottom
        ConstraintSet().apply {
            clone(bannerContainer)
            constrainHeight(layout.id, ConstraintSet.MATCH_CONSTRAINT)
            connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // Linking layout bottom to ad top and ad top to layout bottom makes a two-view
            // vertical chain between parent top and parent bottom.
            connect(
                layout.id,
                ConstraintSet.BOTTOM,
                adView.id,
                ConstraintSet.TOP
            )
            connect(layout.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(layout.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)

            constrainHeight(adView.id, ConstraintSet.WRAP_CONTENT)
            connect(adView.id, ConstraintSet.TOP, layout.id, ConstraintSet.BOTTOM)
            connect(
                adView.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            connect(
                adView.id,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT
            )
            connect(
                adView.id,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT
            )
        }.applyTo(bannerContainer)

        // This covers the new ad view and any PublisherAdView that the inflated layout itself
        // contains.
        loadAdsRecursively(bannerContainer)

        return bannerContainer
    }

    private fun loadAd(adView: PublisherAdView) {
        val adRequest = PublisherAdRequest.Builder().build()
        // A request is sent only when responseInfo is null and the view is not loading, so walking
        // the same views again sends nothing new.
        if (adView.responseInfo == null && !adView.isLoading) {
            // The view stays GONE unless onAdLoaded fires, so a failed request leaves no visible
            // ad slot.
            adView.visibility = View.GONE
            adView.setAdListener(VisibleAdListener(adView))
            adView.loadAd(adRequest)
        }
    }

    private fun loadAdsRecursively(view: View) {
        if (view is PublisherAdView) {
            loadAd(view)
        }
        if (view is ViewGroup) {
            // Breadth-first walk with a queue: each ViewGroup child is queued and each
            // PublisherAdView child is collected, in level order.
            val adViews = mutableListOf<PublisherAdView>()
            LinkedList<ViewGroup>().apply {
                add(view)
                while (!isEmpty()) {
                    remove().children.forEach {
                        if (it is PublisherAdView) {
                            adViews.add(it)
                        }
                        if (it is ViewGroup) {
                            add(it)
                        }
                    }
                }
            }
            // The root view is handled above and this pass covers only descendants, so no view is
            // passed to loadAd twice here.
            adViews.forEach { loadAd(it) }
        }
    }
}
