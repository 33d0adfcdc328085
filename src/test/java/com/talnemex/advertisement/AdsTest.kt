/*
 * Exercises AdsManager.loadBanner under Robolectric. Each test seeds remote-config values into
 * PreferenceUtil and inflates a layout into a fresh FrameLayout. It then inspects the
 * ConstraintLayout container that comes back, or the null returned when no banner is built. The
 * tests change the manager's global enabled flag and provider, so reset() restores both after
 * every test and the order of tests does not matter. Every ad view found in the result must start
 * GONE and carry a VisibleAdListener that shows it once an ad loads.
 */
package com.talnemex.advertisement

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.talnemex.admob.AdmobBannerProvider
import com.talnemex.admob.VisibleAdListener
import com.talnemex.libcommonutils.PreferenceUtil
import com.talnemex.smartphone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The application context gets the app theme before any inflation, so layouts that resolve
     * theme attributes can be inflated.
     */
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }

    /**
     * Stores a remote-config value as a plain preference under a "remote_config_" prefix. For
     * example, config("a", "x") writes "x" under "remote_config_a".
     */
    private fun config(key: String, value: String) = PreferenceUtil.putString("remote_config_$key", value)

    /**
     * A non-null result must be a ConstraintLayout or the cast throws. season_header is the
     * default content layout.
     */
    private fun banner(place: AdsPlace, pageType: String?, layout: Int = R.layout.season_header): ConstraintLayout? {
        val root = FrameLayout(context)
        return AdsManager.loadBanner(root, layout, place, pageType) as ConstraintLayout?
    }

    @After
    fun reset() {
        // Enabled flag and provider are global, so this undoes setEnabled(false) and
        // setProvider(null) left by a test.
        AdsManager.setEnabled(true)
        AdsManager.setProvider(AdmobBannerProvider())
    }

    @Test
    fun noBannerWhenOffWithoutProviderOrWithoutId() {
        // The application set the provider and turned ads on
        assertNull(banner(AdsPlace.RootPage, null))
        // Once an id exists, each following null comes only from the one condition changed just
        // before it.
        config("admob_root_page_banner_id", "root-id")
        AdsManager.setEnabled(false)
        assertNull(banner(AdsPlace.RootPage, null))
        AdsManager.setEnabled(true)
        AdsManager.setProvider(null)
        assertNull(banner(AdsPlace.RootPage, null))
        AdsManager.setProvider(AdmobBannerProvider())
        // Only the root-page id is configured, so Player gets no banner even with ads on and a
        // provider set.
        assertNull(banner(AdsPlace.Player, null))
    }

    @Test
    fun bannerIdsPerPageTypeAndTheContainerLayout() {
        config("admob_root_page_banner_id", "root-id")
        // The page type is looked up lowercased, so "Movie" finds the movie key. "series" has no
        // key of its own and falls back to the root-page id.
        config("admob_root_page_movie_banner_id", "movie-id")
        val movie = banner(AdsPlace.RootPage, "Movie")!!
        // Child 0 of the container is the inflated content and child 1 is the ad view.
        val adView = movie.getChildAt(1) as PublisherAdView
        assertEquals("movie-id", adView.adUnitId)
        assertEquals("root-id", (banner(AdsPlace.RootPage, "series")!!.getChildAt(1) as PublisherAdView).adUnitId)

        // Content above, ad view below, hidden until loaded
        val content = movie.getChildAt(0)
        // An exact 400x800 measure and layout gives real positions; content top 0 shows the
        // content sits at the container's top.
        movie.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        movie.layout(0, 0, 400, 800)
        assertEquals(0, content.top)
        assertEquals(View.GONE, adView.visibility)
        assertTrue(adView.adListener is VisibleAdListener)
        // Firing onAdLoaded by hand stands for a filled ad and must flip the view to VISIBLE.
        adView.adListener.onAdLoaded()
        assertEquals(View.VISIBLE, adView.visibility)
    }

    @Test
    fun adViewsInsideTheInflatedLayoutAreLoadedToo() {
        config("admob_content_details_banner_id", "details-id")
        // A context whose inflater makes the layout's image view an ad view
        val inflater = LayoutInflater.from(context).cloneInContext(context).apply {
            // Every ImageView in season_header is replaced by a PublisherAdView that already has a
            // unit id and size, so an ad view ends up inside the content.
            factory2 = object : LayoutInflater.Factory2 {
                override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                    if (name == "ImageView") PublisherAdView(context).apply {
                        adUnitId = "nested-id"
                        setAdSizes(AdSize.BANNER)
                    } else null

                override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = null
            }
        }
        // getSystemService hands out the customised inflater, so inflation that goes through this
        // context uses the factory above.
        val adContext = object : ContextWrapper(context) {
            override fun getSystemService(name: String): Any? =
                if (name == Context.LAYOUT_INFLATER_SERVICE) inflater else super.getSystemService(name)
        }
        val container = AdsManager.loadBanner(FrameLayout(adContext), R.layout.season_header, AdsPlace.ContentDetails) as ViewGroup
        // The nested ad view is child 1 of the content, which is child 0 of the container. It is
        // also hidden and given the listener, so the manager handles ad views inside the inflated
        // tree.
        val nested = (container.getChildAt(0) as ViewGroup).getChildAt(1) as PublisherAdView
        assertEquals(View.GONE, nested.visibility)
        assertTrue(nested.adListener is VisibleAdListener)
    }
}
