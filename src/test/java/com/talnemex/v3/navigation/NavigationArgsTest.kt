/*
 * Checks the bundle fillers for navigation arguments: each args value is a function that writes
 * into a Bundle, and the tests apply it to an empty one and read the keys back. They cover which
 * keys are left out for null inputs, what is stored under item for each page kind, the order in
 * which a wrapping filler and its inner filler write, and that a filled bundle survives a Parcel
 * round trip.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import android.os.Parcel
import com.talnemex.difflist.IdAndSlug
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.ShortCollectionItem
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationArgsTest {
    /**
     * Each args value is applied as a (Bundle) -> Unit filler to a new empty bundle, which is
     * returned for inspection.
     */
    private fun fill(args: (Bundle) -> Unit) = Bundle().also(args)

    @Test
    fun fillersWriteTheKeysTheirPagesRead() {
        // Dates are stored as epoch milliseconds under start_date, and the null end date leaves
        // end_date out entirely.
        val search = fill(ShowSearchArgs("q", Date(1000), null))
        assertEquals(1000L, search.getLong("start_date"))
        assertFalse(search.containsKey("end_date"))
        // Null inputs are skipped the same way in the other fillers: no query, no start_date, no
        // title.
        assertFalse(fill(ShowSearchArgs(null, null, null)).containsKey("query"))
        assertFalse(fill(MoviesSearchResultArgs("q", null, 5)).containsKey("start_date"))
        assertFalse(fill(FavoriteMoviesArgs(null)).containsKey("title"))

        val collection = ShortCollectionItem("c1", "Best")
        // For collection details the stored item is the inner ShortCollectionItem, not the
        // PageItem; hide_back is set even with clean false, and show_welcome_for is present
        // although its value is null.
        val collectionArgs = fill(PageArgs(PageItem.CollectionDetails("c1", "best", collection), clean = false, showWelcomeFor = null))
        assertEquals(collection, collectionArgs.getSerializable("item"))
        assertTrue(collectionArgs.getBoolean("hide_back"))
        assertTrue(collectionArgs.containsKey("show_welcome_for"))
        // A web page writes its URL and default_browser flag, and clean and show_welcome_for carry
        // the values given.
        val web = fill(PageArgs(PageItem.Web("w", "w", "http://h/", true), clean = true, showWelcomeFor = "u"))
        assertEquals("http://h/", web.getString("url"))
        assertTrue(web.getBoolean("default_browser") && web.getBoolean("clean"))
        assertEquals("u", web.getString("show_welcome_for"))
        val blocks = PageItem.Blocks("main", "main")
        // For Blocks the PageItem itself is the stored item, unlike collection details.
        assertEquals(blocks, fill(PageArgs(blocks, clean = false, showWelcomeFor = null)).getSerializable("item"))

        // The inner filler runs first, so the id written after it wins
        val withId = fill(PageWithContentIdArgs({ it.putString("id", "inner"); it.putString("extra", "x") }, "outer", true))
        assertEquals("outer", withId.getString("id"))
        // Keys the outer filler does not write keep the inner filler's values.
        assertEquals("x", withId.getString("extra"))

        // The remaining fillers each store their content in their own shape: a ContentIdentity
        // under item built from the IdAndSlug's id, an episode_id string, a ProfileItem carrying
        // the switch code, and the offline content id under id.
        assertEquals("n1", (fill(NewsAndPlayArgs(IdAndSlug("n1", "s"))).getSerializable("item") as ContentIdentity).id)
        assertEquals("e1", fill(ShowSeriesDetailsByEpisodeIdArgs(IdAndSlug("e1", "s"), false)).getString("episode_id"))
        assertEquals("code", (fill(ShowProfileCreationArgs("code")).getSerializable("item") as ProfileItem).bindToSwitchCode)
        assertEquals("m1", fill(PlayOfflineArgs(ContentIdentity("m1", ContentIdentity.Type.MOVIE))).getString("id"))
    }

    @Test
    fun aFilledBundleSurvivesAParcel() {
        // The season list mixes a null with a real entry, so the round trip has to keep a null
        // element.
        val bundle = fill(ShowPurchaseOptionsBySeasonsArgs(
            com.talnemex.v3.items.ContentToPurchase(IdAndSlug("s", "slug"), "Series"),
            listOf(null, com.talnemex.v3.items.ContentToPurchase(IdAndSlug("s1", "s1"), "Season 1"))
        ))
        val parcel = Parcel.obtain()
        parcel.writeBundle(bundle)
        // Writing leaves the position at the end of the data, so it is rewound to 0; otherwise
        // readBundle would start past the written bundle.
        parcel.setDataPosition(0)
        // The test's class loader is passed so the app's Serializable classes can be resolved when
        // the copy is unpacked.
        val copy = parcel.readBundle(javaClass.classLoader)!!
        @Suppress("UNCHECKED_CAST")
        val seasons = (copy.getSerializable("seasons") as ListWrapper<Any?>).list
        assertNull(seasons[0])
        assertEquals(bundle.getSerializable("item"), copy.getSerializable("item"))
        assertEquals(2, seasons.size)
    }
}
