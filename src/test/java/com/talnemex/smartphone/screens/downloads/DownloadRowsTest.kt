/*
 * Checks, under Robolectric, how the download screens' row holders render items into the
 * download_item and season_header layouts. Each test inflates a real layout, binds
 * DownloadListItem wrappers through a holder's bindItem, then reads text, text colour, visibility
 * and drawable resource ids back from the views. One holder and view are rebound several times in
 * a row, so each assertion checks the state the latest bind left, including views an earlier bind
 * changed. Click and long-click callbacks are captured in lists to check what each gesture
 * delivers.
 */
package com.talnemex.smartphone.screens.downloads

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talnemex.offline.DownloadErrorType
import com.talnemex.offline.DownloadInfo
import com.talnemex.offline.DownloadSize
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.screens.downloads.episodes.DownloadedEpisodeHolder
import com.talnemex.smartphone.screens.downloads.episodes.DownloadedEpisodesScreenView
import com.talnemex.smartphone.screens.downloads.episodes.SeasonHeader
import com.talnemex.smartphone.screens.downloads.episodes.SeasonHeaderHolder
import com.talnemex.smartphone.screens.downloads.main.DownloadEpisodeHolder
import com.talnemex.smartphone.screens.downloads.main.DownloadItemHolder
import com.talnemex.smartphone.screens.downloads.main.DownloadListItem
import com.talnemex.smartphone.screens.downloads.main.DownloadSeriesHolder
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenView
import com.talnemex.widgets.DonutProgressNoText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadRowsTest {
    /**
     * The theme is applied before any row is inflated, so attributes the layouts take from
     * AppTheme resolve against it.
     */
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }
    /**
     * Inflating against a throwaway FrameLayout with attachToRoot false gives the row layout
     * params from its root tag without adding it to any parent; the layout defaults to
     * download_item, and the season header test passes its own.
     */
    private fun row(layout: Int = R.layout.download_item) = LayoutInflater.from(context).inflate(layout, FrameLayout(context), false)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.textColor(id: Int) = findViewById<TextView>(id).currentTextColor
    /**
     * Gives the resource id Robolectric recorded when the ImageView's drawable was created, so
     * icons are compared against R.drawable ids rather than Drawable objects.
     */
    private fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * Colours are resolved once from resources, so they can be compared as the plain ARGB ints
     * that currentTextColor returns.
     */
    private val errorColor = ContextCompat.getColor(context, R.color.error_color)
    private val textColor = ContextCompat.getColor(context, R.color.primary_text_color)
    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes, which the rows print as 2.0 MB.
     */
    private val mb = DownloadSize(2L * 1024 * 1024)

    /**
     * Every movie shares id m1, title Movie and 95, which the row shows as the subtitle 95 min;
     * only the download info changes between binds.
     */
    private fun movie(info: DownloadInfo) = DownloadItem.Movie("m1", info, "http://img/m1", "Movie", 95)

    @Test
    fun movieRowsShowStatusSizeIconsAndColours() {
        val view = row()
        val longClicks = mutableListOf<String>()
        val clicks = mutableListOf<String>()
        val holder = DownloadItemHolder<DownloadItem.Movie>(view, { longClicks.add(it) }, { clicks.add(it.id) })

        // A null third argument hides the delete mark; the later binds with true and false show it
        // checked and unchecked.
        holder.bindItem(DownloadListItem("m1", movie(DownloadInfo(DownloadInfo.State.COMPLETED, 100, mb)), null))
        assertEquals("Movie", view.text(R.id.title))
        assertEquals("95 min", view.text(R.id.subtitle))
        assertEquals("Downloaded 2.0 MB of 2.0 MB", view.text(R.id.info))
        assertEquals(textColor, view.textColor(R.id.info))
        assertEquals(R.drawable.ic_icon_check_circle, view.icon(R.id.icon))
        assertEquals(View.GONE, view.findViewById<View>(R.id.error).visibility)
        // Only not being VISIBLE is required, so the holder may hide the progress ring as either
        // GONE or INVISIBLE.
        assertFalse(view.findViewById<View>(R.id.downloadProgress).visibility == View.VISIBLE)
        assertEquals(View.GONE, view.findViewById<View>(R.id.deleteMark).visibility)

        holder.bindItem(DownloadListItem("m1", movie(DownloadInfo(DownloadInfo.State.IN_PROGRESS, 25, mb)), true))
        // The downloaded size is derived from the percentage: 25% of 2,097,152 bytes is 524,288
        // bytes, printed as 512.0 KB, while the total stays in MB.
        assertEquals("Downloading 512.0 KB of 2.0 MB", view.text(R.id.info))
        assertEquals(25, view.findViewById<DonutProgressNoText>(R.id.downloadProgress).progress)
        assertEquals(R.drawable.ic_icon_downloading, view.icon(R.id.icon))
        assertEquals(R.drawable.ic_delete_mark_checked, view.icon(R.id.deleteMark))
        // After this bind the preview image is drawn at half opacity.
        assertEquals(0.5f, view.findViewById<View>(R.id.preview).alpha)

        // Each error type has its own message, and NETWORK gets the generic Download error; the
        // size is null in these infos, and the info line shows only the message, in the error
        // colour.
        val errors = mapOf(
            DownloadErrorType.CONTENT_UNAVAILABLE to "Content unavailable",
            DownloadErrorType.MEDIA_UNMOUNTED to "Storage removed",
            DownloadErrorType.NOT_ENOUGH_SPACE to "Not enough space",
            DownloadErrorType.NETWORK to "Download error"
        )
        errors.forEach { (type, text) ->
            holder.bindItem(DownloadListItem("m1", movie(DownloadInfo(DownloadInfo.State.ERROR, 10, null, type)), false))
            assertEquals(text, view.text(R.id.info))
            assertEquals(errorColor, view.textColor(R.id.info))
        }
        // The last bind in the loop passed false, so the mark now shows the unchecked drawable.
        assertEquals(R.drawable.ic_delete_mark_unchecked, view.icon(R.id.deleteMark))

        // restricted wins over the COMPLETED state: the row shows the restricted text, the
        // error_outline icon and the error colour instead of the downloaded line and check icon.
        holder.bindItem(DownloadListItem("m1", movie(DownloadInfo(DownloadInfo.State.COMPLETED, 100, null, restricted = true)), null))
        assertEquals("Unavailable for you", view.text(R.id.info))
        assertEquals(R.drawable.ic_error_outline, view.icon(R.id.icon))
        assertEquals(errorColor, view.textColor(R.id.info))

        // The view is clicked only after seven binds, yet each list ends up with a single m1, so
        // each gesture delivers the bound item's id exactly once.
        view.performLongClick()
        view.performClick()
        assertEquals(listOf("m1"), longClicks)
        assertEquals(listOf("m1"), clicks)
    }

    @Test
    fun episodeRowsShowSizeQualityAndStatus() {
        val episode = DownloadItem.Episode("e1", DownloadInfo(DownloadInfo.State.COMPLETED, 100, mb), null, "Pilot", "S01E01", null, true)
        val view = row()
        DownloadEpisodeHolder(view, {}, {}).bindItem(DownloadListItem("e1", DownloadsScreenView.Item.Episode(episode, 100), null))
        // The parts are joined with a middle dot: 2,097,152 bytes gives 2.0 MB, this episode's
        // quality prints LQ, and the COMPLETED state prints Downloaded.
        assertEquals("2.0 MB · LQ · Downloaded", view.text(R.id.info))
        assertEquals("S01E01", view.text(R.id.subtitle))
        assertEquals(View.GONE, view.findViewById<View>(R.id.error).visibility)
        assertEquals(textColor, view.textColor(R.id.info))

        val other = row()
        // Only quality and availability change: HIGH prints HD, and an unavailable episode
        // replaces Downloaded with Content unavailable, shows the error view and uses the error
        // colour, although its state is still COMPLETED.
        val unavailable = episode.copy(quality = DownloadQuality.HIGH, isAvailable = false)
        // DownloadedEpisodeHolder is a separate holder from DownloadEpisodeHolder that binds the
        // same layout; it gets a fresh row, so nothing from the first bind carries over.
        DownloadedEpisodeHolder(other, {}, {}).bindItem(DownloadListItem("e1", DownloadedEpisodesScreenView.Item(unavailable, 40), null))
        assertEquals("2.0 MB · HD · Content unavailable", other.text(R.id.info))
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.error).visibility)
        assertEquals(errorColor, other.textColor(R.id.info))
    }

    @Test
    fun seriesRowAndSeasonHeader() {
        val view = row()
        // A series row shows its count as 7 parts and an arrow icon instead of a download status,
        // with the error view hidden.
        DownloadSeriesHolder(view, {}, {}).bindItem(DownloadListItem("s", DownloadsScreenView.Item.Series("Show", null, 7), null))
        assertEquals("7 parts", view.text(R.id.info))
        assertEquals(R.drawable.right_bracket_arrow, view.icon(R.id.icon))
        assertEquals(View.GONE, view.findViewById<View>(R.id.error).visibility)

        val header = row(R.layout.season_header)
        val clicked = mutableListOf<Int>()
        val holder = SeasonHeaderHolder(header) { clicked.add(it.seasonNumber) }
        // performClick returns true only when a click listener ran, so a header bound with null as
        // its second value takes no clicks, and this click records nothing.
        holder.bindItem(SeasonHeader(2, null))
        assertEquals("Season 2", header.text(R.id.title))
        assertFalse(header.performClick())
        holder.bindItem(SeasonHeader(3, false))
        // With false instead of null the header takes clicks, and the callback receives the bound
        // header, whose season number 3 is recorded.
        assertTrue(header.performClick())
        assertEquals(listOf(3), clicked)
    }
}
