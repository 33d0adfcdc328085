package com.talnemex.advertisement

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.u.e_2
import com.talnemex.admob.AdmobBannerProvider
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }

    private fun config(key: String, value: String) = PreferenceUtil.putString("remote_config_$key", value)

    private fun banner(place: AdsPlace, pageType: String?, layout: Int = R.layout.season_header): ConstraintLayout? {
        val root = FrameLayout(context)
        return AdsManager.loadBanner(root, layout, place, pageType) as ConstraintLayout?
    }

    @After
    fun reset() {
        AdsManager.setEnabled(true)
        AdsManager.setProvider(AdmobBannerProvider())
    }

    @Test
    fun noBannerWhenOffWithoutProviderOrWithoutId() {
        // The application set the provider and turned ads on
        assertNull(banner(AdsPlace.RootPage, null))
        config("admob_root_page_banner_id", "root-id")
        AdsManager.setEnabled(false)
        assertNull(banner(AdsPlace.RootPage, null))
        AdsManager.setEnabled(true)
        AdsManager.setProvider(null)
        assertNull(banner(AdsPlace.RootPage, null))
        AdsManager.setProvider(AdmobBannerProvider())
        assertNull(banner(AdsPlace.Player, null))
    }

    @Test
    fun bannerIdsPerPageTypeAndTheContainerLayout() {
        config("admob_root_page_banner_id", "root-id")
        config("admob_root_page_movie_banner_id", "movie-id")
        val movie = banner(AdsPlace.RootPage, "Movie")!!
        val adView = movie.getChildAt(1) as e_2
        assertEquals("movie-id", adView.adUnitId)
        assertEquals("root-id", (banner(AdsPlace.RootPage, "series")!!.getChildAt(1) as e_2).adUnitId)

        // Content above, ad view below, hidden until loaded
        val content = movie.getChildAt(0)
        movie.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        movie.layout(0, 0, 400, 800)
        assertEquals(0, content.top)
        assertEquals(View.GONE, adView.visibility)
        assertTrue(adView.a())
        adView.adListener.N()
        assertEquals(View.VISIBLE, adView.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, adView.a())
    }
}
