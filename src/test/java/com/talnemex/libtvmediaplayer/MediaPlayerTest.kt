/*
 * Tests TalneMexMediaPlayerNative, a MediaPlayerProxy that opens a data source and delegates to an
 * inner player picked by player type. Its error and info callbacks adjust persisted player-type
 * settings and a failure counter. Clips are zero-filled files in the app's files dir, and
 * Robolectric's ShadowMediaPlayer supplies media info for network urls. Errors forwarded to the
 * listener are recorded in errors. After each test the native backend goes back to "and", since
 * one test switches it to "vlc". The proxy's private fields are reached by reflection through the
 * helpers at the end.
 */
package com.talnemex.libtvmediaplayer

import android.os.Build
import com.mediaplayer.MediaPlayerNativeCommon
import com.talnemex.libcommonutils.PreferenceUtil
import com.talnemex.libmediaplayercommon.base.player.DefaultMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.PlayerDataSource
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import java.io.File
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MediaPlayerTest {
    /**
     * Every (what, extra) pair the player forwards to its error listener, in order.
     */
    private val errors = mutableListOf<Pair<Int, Int>>()

    @After
    fun backend() = MediaPlayerNativeCommon.setBackend("and")

    /**
     * Always overwrites the same path with the given number of zero bytes; the first test expects
     * a 1500-byte clip to report duration 1500.
     */
    private fun file(bytes: Int) = File(RuntimeEnvironment.getApplication().filesDir, "clip.ts").apply { writeBytes(ByteArray(bytes)) }

    private fun nativePlayer(url: String): TalneMexMediaPlayerNative = TalneMexMediaPlayerNative().apply {
        // Returning true marks each error as handled.
        setOnErrorListener { _, what, extra -> errors.add(what to extra); true }
        open(PlayerDataSource(url, 0, 0, 0, null, null, true))
    }

    /**
     * The decoder failure counter is stored per device build fingerprint and reads 0 when absent.
     */
    private fun failures() = PreferenceUtil.getInt("key_decoder_failed_android_" + Build.FINGERPRINT, 0)

    @Test
    fun aFileIsOpenedThroughADescriptorAndPlays() {
        var prepared = false
        val player = TalneMexMediaPlayerNative()
        player.setOnPreparedListener { prepared = true }
        player.open(PlayerDataSource("file:" + file(1500).path, 0, 0, 0, null, null, true))
        // The prepared listener must have fired by the time prepareAsync returns, since nothing is
        // idled before the check.
        player.prepareAsync()
        assertTrue(prepared)
        assertEquals(1500, player.duration)
        assertEquals(3, player.playerType)
        player.release()
    }

    @Test
    fun anUnreadableFileIsDeletedAndTheOpenFails() {
        // A directory stands where a file is expected: open must throw IOException and delete the
        // path.
        val directory = File(RuntimeEnvironment.getApplication().filesDir, "not-a-file").apply { mkdirs() }
        try {
            nativePlayer("file:" + directory.path)
            fail()
        } catch (e: IOException) {
            assertFalse(directory.exists())
        }
    }

    @Test
    fun theNativePlayerIsChosenForANativeTypeAndTheDefaultOneOtherwise() {
        val url = "http://127.0.0.1/clip.mp4"
        // Registers a 1000 ms clip for this url with the shadow so the default player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = TalneMexMediaPlayerNative()
        player.open(PlayerDataSource(url))
        assertTrue(player.current() is DefaultMediaPlayer)
        // With type 2 set, a file source gets the native wrapper instead of the default player.
        PlayerUtils.setPlayerType(2)
        val native = TalneMexMediaPlayerNative()
        native.open(PlayerDataSource("file:" + file(10).path))
        assertTrue(native.current() is TalneMexMediaPlayerNative.NativePlayerWrapper)
    }

    @Test
    fun decoderErrorsCountAndSwitchThePlayerType() {
        val player = nativePlayer("file:" + file(10).path)
        val info = 0
        // A decoder that never worked, on the Android backend: persistent switch to type 0
        player.onError(player, 201, -1)
        assertEquals(1, failures())
        assertEquals(0, PlayerUtils.getDefaultPlayerType())
        assertEquals(201 to -1, errors.last())

        // Once it has worked, a failure only sets a temporary type and success resets the counter
        PlayerUtils.setPlayerType(3)
        // Info code -1300 is handled and resets the failure counter to 0.
        assertTrue(player.onInfo(player, -1300, info))
        assertEquals(0, failures())
        player.onError(player, 201, -1)
        // The first failure after a success keeps the default type at 3. The third in a row moves
        // it to 0, while the stored "player_type" preference stays 3.
        assertEquals(3, PlayerUtils.getDefaultPlayerType())
        player.onError(player, 201, -1)
        player.onError(player, 201, -1)
        assertEquals(0, PlayerUtils.getDefaultPlayerType())
        assertEquals(3, PreferenceUtil.getInt("player_type", -1))

        // On VLC a fresh decoder failure switches to type 1 for a while
        MediaPlayerNativeCommon.setBackend("vlc")
        nativePlayer("file:" + file(10).path).onError(player, 201, -1)
        assertEquals(1, PlayerUtils.getDefaultPlayerType())

        // After requestStop, 201 goes on as -476 without counting
        val stopped = nativePlayer("file:" + file(10).path)
        stopped.requestStop()
        stopped.onError(stopped, 201, 7)
        assertEquals(-476 to 7, errors.last())

        // A DRM error on a DRM url moves DRM type 3 to 2
        val drm = nativePlayer("file:" + file(10).path)
        // Replaces the proxy's data source so its url contains /drm/, without reopening the
        // player.
        drm.dataSourceUrlForTest("http://127.0.0.1/drm/stream.m3u8")
        drm.onError(drm, -2002, 0)
        assertEquals(2, PlayerUtils.getDrmPlayerType())
    }

    @Test
    fun qosListenersGoThroughTheNativeInterface() {
        val player = nativePlayer("file:" + file(10).path)
        // Reaches the QOS monitor through the wrapper's common interface; the player registered
        // itself as a listener when it opened.
        val monitor = ((player.current() as TalneMexMediaPlayerNative.NativePlayerWrapper).common.`interface` as PlayerInterface).qosMonitor
        val listener = PlayerQOS.Listener { }
        assertTrue(monitor.hasListener(player))
        player.addQosListener(listener)
        assertTrue(monitor.hasListener(listener))
        player.removeQosListener(listener)
        assertFalse(monitor.hasListener(listener))
        // A report with flags 4 reaches the player, which then reports having QOS flags.
        monitor.report(PlayerQOS().apply { flags = 4 })
        assertTrue(player.hasQosFlags())
    }
}

/**
 * Looks up a private field of MediaPlayerProxy, which the player under test extends, and makes it
 * accessible.
 */
private fun proxyField(name: String) =
    com.talnemex.libmediaplayercommon.base.player.MediaPlayerProxy::class.java.getDeclaredField(name).apply { isAccessible = true }

/**
 * The inner player the proxy currently delegates to.
 */
private fun TalneMexMediaPlayerNative.current() = proxyField("player").get(this) as IMediaPlayer

/**
 * Swaps only the stored data source; the inner player is left as is.
 */
private fun TalneMexMediaPlayerNative.dataSourceUrlForTest(url: String) = proxyField("dataSource").set(this, PlayerDataSource(url))
