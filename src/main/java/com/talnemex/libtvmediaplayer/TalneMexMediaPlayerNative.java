/*
 * Wraps a native media player library behind the app's IMediaPlayer proxy, and uses the playback
 * outcomes to choose which player type later playbacks use. createNewPlayer picks one of three
 * players and attaches it: a custom player class, a NativePlayerWrapper around MediaPlayerNative,
 * or a DefaultMediaPlayer. The wrapper forwards calls to MediaPlayerNative and passes its
 * callbacks to listeners, with the owning proxy as the player argument. onInfo and onError store
 * decoder success and failure counters in preferences, keyed by decoder family and build
 * fingerprint. onError reads those counters to pick a permanent or temporary player type, and
 * reports errors with QoS and logcat text from the shared QosTracker.
 */
package com.talnemex.libtvmediaplayer;

import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mediaplayer.IMediaPlayerNativeAudio;
import com.mediaplayer.MediaPlayerNative;
import com.mediaplayer.MediaPlayerNativeCommon;
import com.mediaplayer.MediaPlayerNativeException;
import com.talnemex.libapplication.ApplicationBase;
import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libcommonutils.IoUtils;
import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.libcommonutils.UriUtils;
import com.talnemex.libhud.HudManager;
import com.talnemex.libmediaplayercommon.base.player.AudioProcessing;
import com.talnemex.libmediaplayercommon.base.player.CustomPlayerSource;
import com.talnemex.libmediaplayercommon.base.player.DefaultMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.MediaPlayerProxy;
import com.talnemex.libmediaplayercommon.base.player.PlaybackTimer;
import com.talnemex.libmediaplayercommon.base.player.PlayerDataSource;
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;
import com.talnemex.utils.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class TalneMexMediaPlayerNative extends MediaPlayerProxy implements PlayerQOS.Listener {
    /**
     * Arguments for the logcat command run through LogUtils.appendCommandOutput: the last 1000
     * lines in time format. The output is attached to reports for code 202 and DRM errors, and
     * passed to the tracker for errors that get no report.
     */
    private static final String[] logcatArgs = new String[]{"logcat", "-t", "1000", "-v", "time", "brief"};
    /**
     * While this is null, a CustomPlayerSource falls through to the native or default branch of
     * createNewPlayer like any other source.
     */
    private static Class customPlayerClass = null;
    /**
     * Set by requestStop and cleared by the wrapper's release and reset. onError uses it to pass a
     * code 201 failure that follows a stop request upward as -476, skipping counters and reports.
     */
    private boolean stopRequested = false;
    /**
     * Flags from the latest onQos call. Any nonzero value makes hasQosFlags true, which lets
     * onError keep the current player type as the temporary type even after repeated codec
     * failures.
     */
    private int qosFlags = 0;
    /**
     * Zero means start has not run yet; start sets it once and later calls leave it unchanged.
     */
    private long startTimeMillis = 0;
    /**
     * Collects the URL, info, prepare, size, QoS and error events for the current playback. Its
     * text becomes the [QOS] section of error reports. It is reset whenever a native player is
     * created and released in release.
     */
    private QosTracker qosTracker;
    /**
     * Cached result of getContentAuthoritySystemId. It stays null after an exception, so the next
     * call queries again.
     */
    private String contentAuthority;

    /**
     * Marker exception with no message of its own, reported when the system id comes back empty;
     * the captured error text travels as the report message.
     */
    private static class VCASGenerationError extends Exception {
    }

    /**
     * Replaces the superclass's supportedStreams with exactly two entries: HLS with VMX DRM and
     * MPEG-DASH with no DRM.
     */
    public TalneMexMediaPlayerNative() {
        qosTracker = new QosTracker();

        supportedStreams.clear();
        supportedStreams.add(new IMediaPlayer.StreamDescriptor(IMediaPlayer.StreamType.STREAM_TYPE_HLS, IMediaPlayer.DRMType.DRM_TYPE_VMX));
        supportedStreams.add(new IMediaPlayer.StreamDescriptor(IMediaPlayer.StreamType.STREAM_TYPE_MPEG_DASH, IMediaPlayer.DRMType.DRM_TYPE_NONE));
    }

    /**
     * Copies type, playback flag, bitrate, name, language, width, height, size and id from each
     * native track into a PlayerTrackInfo. A null array yields an empty result, and null entries
     * are skipped, so [a, null, b] produces two tracks in their original order.
     */
    public static PlayerTrackInfo[] toPlayerTracks(MediaPlayerNative.TrackInfo[] info, boolean addLanguageInfo) {
        final List<PlayerTrackInfo> playbackInfos = new ArrayList<>();
        final int infoLen = info != null ? info.length : 0;
        LogUtils.debug("Player", "toPlayerTracks", infoLen);
        for (int i = 0; i < infoLen; i++) {
            final MediaPlayerNative.TrackInfo trackInfo = info[i];
            if (trackInfo != null) {
                final int type = trackInfo.getTrackType();
                final int bitrate = trackInfo.getBitrate();
                final int width = trackInfo.getWidth();
                final int height = trackInfo.getHeight();
                PlayerTrackInfo playerTrackInfo = new PlayerTrackInfo(type, trackInfo.isPlayback(), bitrate, trackInfo.getName(), trackInfo.getLanguage(), width, height, trackInfo.getSize(), trackInfo.getId());
                LogUtils.debug("Player", "track ", playerTrackInfo.toString());
                playbackInfos.add(playerTrackInfo);
            }
        }
        return playbackInfos.toArray(new PlayerTrackInfo[0]);
    }

    /**
     * The type starts as the default player type and switches to the DRM player type for DRM URLs,
     * but it only decides the branch and is never handed to the player. A native wrapper is built
     * when PlayerUtils says the URL can play with a native type, or when the source demands a
     * native player. Whichever branch runs, the player is attached, this proxy becomes its info
     * listener, and the type-changed flag is cleared. A null source throws IllegalStateException
     * before any of this.
     */
    @Override
    protected IMediaPlayer createNewPlayer(PlayerDataSource source) {
        if (source == null)
            throw new IllegalStateException();
        int playerType = PlayerUtils.getDefaultPlayerType();
        final String filePath = getDataSourceUrl();
        if (PlayerUtils.isDrmUrl(filePath) || PlayerUtils.needsDrmPlayer(filePath))
            playerType = PlayerUtils.getDrmPlayerType();
        LogUtils.debug(this, "[np] createNewPlayer, type: ", playerType, " dataSource: ", filePath,
                " playback position: ", playbackPosition);

        IMediaPlayer mediaPlayer;
        if (source instanceof CustomPlayerSource && customPlayerClass != null)
            mediaPlayer = createCustomPlayer();
        else if ((PlayerUtils.canPlay(filePath, playerType)
                && PlayerUtils.isNativePlayerType(playerType))
                || source.isNativePlayerRequired()) {
            // Reset on every native player creation, so the tracker starts over for the new
            // playback.
            qosTracker.reset();
            final NativePlayerWrapper wrapper = new NativePlayerWrapper(this);
            mediaPlayer = wrapper;
            // Registering the proxy as error listener sends native errors back through this
            // class's onError, where counters, fallback types and reports are handled.
            mediaPlayer.setOnErrorListener(this);
            // The proxy subscribes to the native QoS monitor so onQos can update qosFlags. If
            // getInterface is not a PlayerInterface or anything else throws, the error is
            // swallowed and the player is still used, just without QoS updates.
            try {
                final MediaPlayerNativeCommon common = wrapper.getCommon();
                final PlayerInterface anInterface = common == null ? null : (PlayerInterface) common.getInterface();
                if (anInterface != null && anInterface.qosMonitor != null)
                    anInterface.qosMonitor.addListener(this);
            } catch (Throwable ignore) {
            }
        } else
            mediaPlayer = new DefaultMediaPlayer();

        LogUtils.debug(this, "[np] Player created - ", mediaPlayer);

        attachPlayer(mediaPlayer);
        // Set after attachPlayer for every player kind, so onInfo sees events from custom and
        // default players too and can pass them to the superclass.
        mediaPlayer.setOnInfoListener(this);
        PlayerUtils.setPlayerTypeChanged(false);

        return mediaPlayer;
    }

    /**
     * Returns the cached id when present. Otherwise it builds a throwaway MediaPlayerNative,
     * queries it with the application instance, and releases it in finally even if the query
     * throws. A null or empty result is reported at INFO level with the exception text, or the
     * string "null" when nothing was thrown. An empty string is cached, so later calls return it
     * without querying or reporting again.
     */
    @Override
    public String getContentAuthoritySystemId() {
        if (contentAuthority != null)
            return contentAuthority;

        String errorText = null;
        try {
            MediaPlayerNative proxyPlayer = new MediaPlayerNative();
            final ApplicationBase localContext = ApplicationBase.getInstance();
            try {
                contentAuthority = proxyPlayer.getContentAuthoritySystemId(localContext);
            } finally {
                //Do not forget to release after finish
                proxyPlayer.release();
            }
        } catch (SecurityException e) {
            errorText = e.toString();
            contentAuthority = null;
        } catch (Throwable e) {
            errorText = e.toString();
        }

        if (TextUtils.isEmpty(contentAuthority))
            LibraryInit.reportException(new VCASGenerationError(), String.valueOf(errorText), BugsnagBase.Severity.INFO, true);

        return contentAuthority;
    }

    /**
     * Requires an attached native wrapper and throws IllegalStateException otherwise; this is the
     * first half of a surface change that onSurfaceChanged completes.
     */
    @Override
    public void onSurfaceChangePrepare() {
        final NativePlayerWrapper wrapper = getNativeWrapper();
        if (wrapper != null)
            wrapper.prepareSurface();
        else
            throw new IllegalStateException();
    }

    @Override
    public void onSurfaceChanged() {
        final NativePlayerWrapper wrapper = getNativeWrapper();
        if (wrapper != null)
            wrapper.notifySurfaceChanged();
        else
            throw new IllegalStateException();
    }

    /**
     * A native wrapper uses surfaceCreatedAction, and any other player falls back to the
     * superclass handling; onSurfaceDestroyed mirrors this.
     */
    @Override
    public void onSurfaceCreated() {
        if (hasNativeWrapper())
            surfaceCreatedAction.run();
        else
            super.onSurfaceCreated();
    }

    /**
     * Does nothing for a null listener, when no native player is attached, or when the native
     * interface is not a PlayerInterface (the cast exception is caught).
     */
    @Override
    public void removeQosListener(PlayerQOS.Listener listener) {
        if (listener == null)
            return;
        final MediaPlayerNativeCommon nativeCommon = getNativeCommon();
        if (nativeCommon == null)
            return;
        try {
            final PlayerInterface anInterface = (PlayerInterface) nativeCommon.getInterface();
            if (anInterface != null && anInterface.qosMonitor != null)
                anInterface.qosMonitor.removeListener(listener);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        if (hasNativeWrapper())
            surfaceDestroyedAction.run();
        else
            super.onSurfaceDestroyed();
    }

    /**
     * Requires a player to be attached and throws IllegalStateException if none is.
     */
    @Override
    public void selectLanguage(String lang, String country_code) {
        final IMediaPlayer mediaPlayer = player;
        if (mediaPlayer == null)
            throw new IllegalStateException();
        mediaPlayer.setLanguage(lang, country_code);
    }

    /**
     * Creates the playback timer on the first open and restarts it on later ones. The open is
     * recorded in statistics before the null-player check, so it is counted even when no player
     * exists. Paths with the file scheme are opened locally and handed over as a descriptor; all
     * other schemes go through player.open. SneakyThrows lets the checked IOException escape
     * through a signature that does not declare it.
     */
    @Override
    @SneakyThrows
    protected void openDataSource() {
        if (playbackTimer == null) {
            playbackTimer = new PlaybackTimer(0L, 2L, TimeUnit.SECONDS);
        } else
            playbackTimer.restart();

        final String path = getDataSourceUrl();
        statistics.onOpen(path, dataSource.getStartPosition());
        final IMediaPlayer player = this.player;
        if (player == null)
            return;

        qosTracker.setUrl(path);

        final String scheme = UriUtils.getScheme(path);
        if (!TextUtils.isEmpty(scheme) && scheme.contentEquals("file")) {
            String filename = path;
            // Only a leading, case-sensitive "file:" prefix is stripped, five characters, so
            // "file:/data/a.ts" becomes "/data/a.ts"; a path without the prefix is used unchanged.
            int fileIdx = filename.indexOf("file:");
            if (fileIdx == 0) {
                filename = filename.substring(fileIdx + 5);
            }
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(filename, "r");
                player.setDataSource(raf.getFD());
            } catch (Throwable e) {
                // A local file that cannot be opened is removed and reported as an I/O failure
                if (raf != null) {
                    IoUtils.close(raf);
                    raf = null;
                }

                new File(filename).delete();
                throw new IOException();
            } finally {
                // The finally block closes the file after setDataSource returns, on success as
                // well. On failure raf was already closed and set to null above, so it is not
                // closed twice.
                if (raf != null)
                    IoUtils.close(raf);
            }
        } else {
            // Only non-native players receive the start position through seekTo before open; the
            // native wrapper passes it inside open through setDataSourceAndSelect.
            if (getNativeWrapper() == null)
                if (dataSource.getStartPosition() > 0)
                    player.seekTo(dataSource.getStartPosition());
            player.open(dataSource);
        }
    }

    @Override
    public void addQosListener(PlayerQOS.Listener listener) {
        if (listener == null)
            return;
        final MediaPlayerNativeCommon nativeCommon = getNativeCommon();
        if (nativeCommon == null)
            return;
        try {
            final PlayerInterface anInterface = (PlayerInterface) nativeCommon.getInterface();
            if (anInterface != null && anInterface.qosMonitor != null)
                anInterface.qosMonitor.addListener(listener);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Only records the request; the player keeps running, and the flag matters only when onError
     * later sees code 201.
     */
    @Override
    public void requestStop() {
        stopRequested = true;
    }

    /**
     * Throws IllegalStateException when no player is attached; non-native players silently ignore
     * the size.
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        if (player == null)
            throw new IllegalStateException();
        final NativePlayerWrapper wrapper = getNativeWrapper();
        if (wrapper != null)
            wrapper.setSurfaceSize(width, height);
    }

    /**
     * Non-native players go straight to the superclass. For a native wrapper, every event reaches
     * qosTracker first. Code -1300 records a decoder success and is consumed: the method returns
     * true and the superclass never sees it. Extra 0 clears the video failure counter, extra 2
     * clears the audio one, and any other extra bumps the secure decoder counter.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (!hasNativeWrapper())
            return super.onInfo(mp, what, extra);

        qosTracker.onInfo(what, extra);
        if (what == -1300) {
            Throwable throwable = null;
            if (extra == 0) {
                resetDecoderFailure(false);
                // The success exception is created only the first time a success is stored for
                // this decoder family and build; after that, throwable stays null.
                if (!isDecoderSuccess()) {
                    markDecoderSuccess();
                    throwable = MediaPlayerNativeException.success();
                }
            } else if (extra == 2) {
                resetDecoderFailure(true);
                if (!isAudioDecoderSuccess()) {
                    markAudioDecoderSuccess();
                    throwable = MediaPlayerNativeException.successAudio();
                }
            } else {
                // Trace: a stored count of 0 becomes 1 and yields successSecureDecoder. A count of
                // 1 becomes 2 and saves the current player type as the DRM player type. A count of
                // 2 becomes 3 with no further effect, so the DRM type is pinned only on the second
                // success.
                final int successCount = getSecureDecoderSuccessCount();
                if (successCount <= 0) {
                    setSecureDecoderSuccessCount(1);
                    throwable = MediaPlayerNativeException.successSecureDecoder();
                } else {
                    setSecureDecoderSuccessCount(successCount + 1);
                    if (successCount + 1 == 2)
                        PlayerUtils.setDrmPlayerType(getPlayerType());
                }
            }
            // Runs on every -1300 event, including those where throwable stayed null because the
            // matching success was already stored.
            LibraryInit.logException(throwable, buildNotifyMessage().toString(), BugsnagBase.Severity.INFO);
            return true;
        }

        return super.onInfo(mp, what, extra);
    }

    /**
     * Native errors are classified, counted, reported with diagnostics, used to pick the next
     * player type, and then forwarded to the superclass, possibly under a different code. Errors
     * from non-native players skip all of this and go directly to the superclass.
     */
    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        LogUtils.error(this, "[np] onError, what: ", what, " extra: ", extra);
        if (!hasNativeWrapper())
            return super.onError(mp, what, extra);
        // After requestStop, a code 201 error is forwarded as -476 and returns at once, so no
        // counter grows, no report is sent and the player type stays the same.
        if (what == 201 && isStopRequested()) {
            super.onError(mp, -476, extra);
            return true;
        }

        Throwable throwable = null;
        final int codecFailedCount;
        boolean isAudioFailure = false;
        boolean isFatalError = false;
        boolean needLogcat = false;

        final String url = getDataSourceUrl();
        boolean isHW = isDecoderSuccess();
        final boolean isDRM = PlayerUtils.isDrmUrl(url);

        // Code 201 is a decoder failure. An extra of -1000 or below counts as audio, so -1004 is
        // audio and -4 is video. For audio failures, isHW switches to the stored audio success
        // flag. The matching failure counter is incremented in preferences, and the new value
        // drives the fallback choice below.
        if (what == 201) {
            isAudioFailure = extra <= -1000;
            if (isAudioFailure)
                isHW = isAudioDecoderSuccess();
            codecFailedCount = incrementDecoderFailure(isAudioFailure);
            throwable = MediaPlayerNativeException.failure(extra, isHW);
        } else if (what == -2002
                || what == -2003
                || what == -2001) {
            codecFailedCount = 0;
            // For DRM URLs, a DRM player type of 3 is demoted to 2 so later DRM playbacks use the
            // other type; logcat is requested for the report.
            throwable = MediaPlayerNativeException.drm(extra, isDRM);
            if (isDRM && PlayerUtils.getDrmPlayerType() == 3)
                PlayerUtils.setDrmPlayerType(2);

            needLogcat = true;
        } else {
            codecFailedCount = 0;
            // Codes 202 and 100 both map to playerDied, and only 100 is marked fatal. Codes from
            // -3599 to -3000 map to httpError(what + 3000), so -3404 gives -404. Any other code
            // leaves throwable null, which sends it down the unreported path.
            if (what == 202) {
                throwable = MediaPlayerNativeException.playerDied(MediaPlayerNativeCommon.isVLC(), false);
            } else if (what == 100) {
                isFatalError = true;
                throwable = MediaPlayerNativeException.playerDied(MediaPlayerNativeCommon.isVLC(), true);
            } else if (-3599 <= what && what <= -3000)
                throwable = MediaPlayerNativeException.httpError(what + 3000);
        }

        // Starts as the current type. Only the 201/202 branch reassigns it, so for other reported
        // errors the same type is reapplied later if it is available.
        int newPlayerType = getPlayerType();
        boolean useTemporaryType = false;
        String errorMessage = null;
        StringBuilder errorInfo;
        if (throwable != null) {
            errorInfo = buildNotifyMessage();
            if (errorInfo.length() == 0)
                errorInfo.append(" ");
            if (what != 201 && what != 202) {
                errorInfo.append("\n error message: ").append(throwable.getMessage());
            } else {
                // These flags read stored successes for the omx and vlc families directly,
                // whatever family is active now, and are listed in the report alongside the
                // counter.
                final boolean mediaCodecOmxSuccess = isDecoderSuccessFor("omx");
                final boolean mediaPlayerVlcSuccess = isDecoderSuccessFor("vlc");
                final boolean mediaCodecSecureDecoderSuccess = getSecureDecoderSuccessCount() > 0;
                final boolean mediaCodecAudioSuccess = isAudioDecoderSuccess();
                final boolean liveTv = PlayerUtils.getRenderMode() == 0;
                errorInfo.append("\n-----------------------");
                if (mediaCodecOmxSuccess)
                    errorInfo.append("\n OMX Success");
                if (mediaPlayerVlcSuccess)
                    errorInfo.append("\n VLC Success");
                if (mediaCodecSecureDecoderSuccess)
                    errorInfo.append("\n Secure decoder Success");
                if (mediaCodecAudioSuccess)
                    errorInfo.append("\n MediaCodec Audio Success");
                if (PreferenceUtil.getBoolean(ApplicationBase.getInstance().getString(StringResources.switch_live_preview), false))
                    errorInfo.append("\n Live preview enabled");

                errorInfo.append("\n codec failed counter: ").append(codecFailedCount);

                final int currentPlayerType = newPlayerType;
                newPlayerType = 0;
                if (!isHW && extra != -4) {
                    // A video failure under the VLC family moves to type 1 when OMX succeeded
                    // before or the counter is at most 2, provided type 0 is available. The switch
                    // is temporary while the counter is at most 2, so on the third failure it
                    // becomes permanent.
                    if (!isAudioFailure) {
                        if (MediaPlayerNativeCommon.isVLC()) {
                            if ((mediaCodecOmxSuccess || codecFailedCount <= 2)
                                    && PlayerUtils.isPlayerTypeAvailable(0)) {
                                useTemporaryType = codecFailedCount <= 2;
                                newPlayerType = 1;
                            }
                        } else if (MediaPlayerNativeCommon.isOMX()) {
                            // Under the OMX family, a stored audio success selects type 3.
                            // Otherwise type 2 is chosen when VLC succeeded before or the counter
                            // is at most 2, and only on API 16 or higher. Example: a third OMX
                            // video failure with no VLC success leaves type 0.
                            if (mediaCodecAudioSuccess) {
                                newPlayerType = 3;
                            } else if ((mediaPlayerVlcSuccess || codecFailedCount <= 2)
                                    && Build.VERSION.SDK_INT >= 16) {
                                newPlayerType = 2;
                            }
                        }
                    } else
                        newPlayerType = 2;
                } else {
                    // With an earlier decoder success, or extra -4, the change is always
                    // temporary. The current type is kept while the counter is below 2 or QoS
                    // flags are set; otherwise it drops to 0.
                    useTemporaryType = true;
                    if (codecFailedCount < 2 || hasQosFlags())
                        newPlayerType = currentPlayerType;
                    errorInfo.append("\n player temporary type: ").append(newPlayerType);
                }
                errorInfo.append("\n player new type: ").append("" + newPlayerType)
                        .append("\n player render texture: ").append(!liveTv)
                        .append("\n player hud: ").append(HudManager.instance.getState());
            }
            // A non-empty QoS report replaces the bare URL, since the tracker holds the URL
            // itself.
            String report = qosTracker.toString();
            if (!TextUtils.isEmpty(report)) {
                errorInfo.append("\n[QOS]").append("\n").append(report);
            } else
                errorInfo.append("\n url: ").append(url);

            if (what == 202 || needLogcat) {
                StringBuilder logcat = LogUtils.appendCommandOutput(new StringBuilder(200), logcatArgs);
                if (logcat.length() > 0)
                    errorInfo.append("\n[LOGCAT]").append("\n").append(logcat);
            }
            errorMessage = errorInfo.toString();
            // Sent at INFO severity; the fatal flag is true only for code 100.
            LibraryInit.reportException(throwable, errorMessage, BugsnagBase.Severity.INFO, isFatalError);

            qosTracker.onError(what, extra, errorInfo, true);
        } else {
            // An unclassified error sends no report; the logcat dump goes only to the tracker,
            // under the same [LOGCAT] header.
            errorInfo = LogUtils.appendCommandOutput(new StringBuilder(200), logcatArgs);
            errorInfo.insert(0, "\n[LOGCAT]\n");

            qosTracker.onError(what, extra, errorInfo, false);
        }

        // Code 202 is reported, and then the chosen type is neither applied nor passed to the
        // superclass; it only appears in the report text.
        if (what == 202)
            return true;

        // A type is applied only if PlayerUtils reports it available. Falling back to type 0 while
        // the active family is not AND is also logged as switchToAndroidPlayer.
        if (PlayerUtils.isPlayerTypeAvailable(newPlayerType)) {
            if (newPlayerType == 0 && !MediaPlayerNativeCommon.isAND())
                LibraryInit.logException(MediaPlayerNativeException.switchToAndroidPlayer(), errorMessage, BugsnagBase.Severity.INFO);
            if (useTemporaryType)
                applyPlayerAudioType(newPlayerType);
            else
                applyPlayerType(newPlayerType);
        }
        if ((what == -476 || what == 201)
                && PlayerUtils.isNetworkUrl(url))
            return super.onError(mp, -1007, playbackPosition);

        return super.onError(mp, what, extra);
    }

    /**
     * A null QoS sample is ignored; otherwise its flags are kept for hasQosFlags and the sample is
     * forwarded to the tracker.
     */
    @Override
    public void onQos(PlayerQOS qos) {
        if (qos == null)
            return;

        qosFlags = qos.flags;
        qosTracker.onQos(qos);
    }

    @Override
    public void selectBandwidth(int idx, int value) {
        final IMediaPlayer player = this.player;
        if (player == null)
            throw new IllegalStateException();
        player.selectBandwidth(idx, value);
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * The QoS monitor must be stopped before super.release, while the native player is still
     * attached, because getNativeCommon needs the wrapper.
     */
    @Override
    public void release() {
        refreshAudioPostprocess();
        qosTracker.release();
        super.release();
    }

    public boolean hasQosFlags() {
        return qosFlags != 0;
    }

    @Override
    public void start() {
        if (startTimeMillis == 0)
            startTimeMillis = System.currentTimeMillis() - 1;
        super.start();
    }

    /**
     * The family suffix follows the active native family: "omx", then "vlc", otherwise "android".
     */
    private String buildDecoderKey(String key) {
        return buildPlatformKey(key,
                MediaPlayerNativeCommon.isOMX() ? "omx" :
                        MediaPlayerNativeCommon.isVLC() ? "vlc" : "android");
    }

    /**
     * Builds keys such as key_decoder_success_omx_ followed by the build fingerprint. A system
     * update changes the fingerprint, so every counter and flag starts fresh on the new build.
     */
    private String buildPlatformKey(String key, String platform) {
        return key + "_" + platform + "_" + Build.FINGERPRINT;
    }

    /**
     * Under the VLC family, a stored secure decoder success also counts as a decoder success.
     */
    private boolean isDecoderSuccess() {
        boolean decoderSuccess = PreferenceUtil.getBoolean(buildDecoderKey("key_decoder_success"), false);
        if (MediaPlayerNativeCommon.isVLC() && !decoderSuccess)
            decoderSuccess = getSecureDecoderSuccessCount() > 0;
        return decoderSuccess;
    }

    private boolean isAudioDecoderSuccess() {
        return PreferenceUtil.getBoolean(buildDecoderKey("key_audio_decoder_success"), false);
    }

    private boolean isDecoderSuccessFor(String platform) {
        return PreferenceUtil.getBoolean(buildPlatformKey("key_decoder_success", platform), false);
    }

    private void markDecoderSuccess() {
        PreferenceUtil.putBoolean(buildDecoderKey("key_decoder_success"), true);
    }

    private void markAudioDecoderSuccess() {
        PreferenceUtil.putBoolean(buildDecoderKey("key_audio_decoder_success"), true);
    }

    /**
     * Reads the stored count, stores count plus one and returns it, so the first failure returns
     * 1.
     */
    private int incrementDecoderFailure(boolean isAudio) {
        final String key = buildDecoderKey(isAudio ? "key_audio_decoder_failed" : "key_decoder_failed");
        final int value = PreferenceUtil.getInt(key, 0) + 1;
        PreferenceUtil.putInt(key, value);
        return value;
    }

    private void resetDecoderFailure(boolean isAudio) {
        PreferenceUtil.putInt(buildDecoderKey(isAudio ? "key_audio_decoder_failed" : "key_decoder_failed"), 0);
    }

    private int getSecureDecoderSuccessCount() {
        return PreferenceUtil.getInt(buildDecoderKey("key_secure_decoder_success_v2"), 0);
    }

    private void setSecureDecoderSuccessCount(int value) {
        PreferenceUtil.putInt(buildDecoderKey("key_secure_decoder_success_v2"), value);
    }

    /**
     * Stops the native QoS monitor when a native player with a PlayerInterface is attached; any
     * exception during the cast or the stop is ignored.
     */
    private void refreshAudioPostprocess() {
        final MediaPlayerNativeCommon common = getNativeCommon();
        if (common == null)
            return;
        try {
            final PlayerInterface player = (PlayerInterface) common.getInterface();
            if (player != null && player.qosMonitor != null)
                player.qosMonitor.stop();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null both when no native wrapper is attached and when the wrapper has already been
     * released.
     */
    private MediaPlayerNativeCommon getNativeCommon() {
        final NativePlayerWrapper wrapperAs = getNativeWrapper();
        if (wrapperAs == null)
            return null;

        final MediaPlayerNativeCommon common = wrapperAs.getCommon();
        if (common == null)
            return null;

        return common;
    }

    private boolean hasNativeWrapper() {
        return player instanceof NativePlayerWrapper;
    }

    /**
     * Builds a new StringBuilder on each call, which the callers then extend. It is empty when no
     * native player is attached.
     */
    private StringBuilder buildNotifyMessage() {
        final MediaPlayerNativeCommon nativeCommon = getNativeCommon();
        final StringBuilder strBuilder = new StringBuilder();
        if (nativeCommon != null)
            strBuilder.append(nativeCommon.getNotifyMsg());
        return strBuilder;
    }

    private NativePlayerWrapper getNativeWrapper() {
        if (player != null && hasNativeWrapper())
            return (NativePlayerWrapper) player;
        return null;
    }

    /**
     * setPlayerType applies the type for later players; applyPlayerAudioType goes through
     * setTemporaryPlayerType instead.
     */
    private void applyPlayerType(int type) {
        if (type == 0)
            PlayerUtils.setPlayerType(0);
        else
            PlayerUtils.setPlayerType(type);
    }

    private void applyPlayerAudioType(int type) {
        if (type == 0)
            PlayerUtils.setTemporaryPlayerType(0);
        else
            PlayerUtils.setTemporaryPlayerType(type);
    }

    /**
     * Any failure to instantiate the custom class, including a wrong type, falls back to a
     * DefaultMediaPlayer.
     */
    private static IMediaPlayer createCustomPlayer() {
        try {
            return (IMediaPlayer) customPlayerClass.newInstance();
        } catch (Throwable e) {
            return new DefaultMediaPlayer();
        }
    }

    /**
     * Builds a standalone MediaPlayerNative bound to the given proxy through PlayerInterface,
     * without any of the wrapper's listeners. Calls are serialized on the class.
     */
    synchronized public static MediaPlayerNative createStorageMediaPlayer(TalneMexMediaPlayerNative player) {
        MediaPlayerNative mediaPlayer = new MediaPlayerNative();
        mediaPlayer.getCommon().setInterface(new PlayerInterface(player));
        LogUtils.debug("MediaPlayerNative", "[np] Storage player created - ", mediaPlayer);
        return mediaPlayer;
    }

    /**
     * Each setter stores the app listener and registers the wrapper as the native callback. Native
     * callbacks pass the owning proxy, not the wrapper, so listeners such as the proxy's own
     * onError see the proxy. After release, nativePlayer is null and the guarded calls do nothing.
     */
    public class NativePlayerWrapper implements IMediaPlayer,
            MediaPlayerNative.OnErrorListener,
            MediaPlayerNative.OnInfoListener,
            MediaPlayerNative.OnBufferingUpdateListener,
            MediaPlayerNative.OnSeekCompleteListener,
            MediaPlayerNative.OnCompletionListener,
            MediaPlayerNative.OnPreparedListener,
            MediaPlayerNative.OnVideoSizeChangedListener,
            IMediaPlayerNativeAudio.OnAudioListener,
            MediaPlayerNative.OnSubtitleListener {

        /**
         * Last percentage from onBufferingUpdate, set back to 0 on each prepare.
         */
        private int bufferPercentage = 0;
        private MediaPlayerNative nativePlayer;
        private TalneMexMediaPlayerNative owner;
        /**
         * One-shot callback: it runs on the next onAudioProcessingChanged and is then cleared.
         */
        private Runnable audioProcessingCallback = null;

        /**
         * Fallback name used by open and updateDataSource when the source has no name of its own.
         */
        private String dataSourceName;


        /**
         * Filled by onAudioInfo; pending is cleared once info arrives.
         */
        private AudioProcessing.State audioInfoHolder = new AudioProcessing.State();
        private IMediaPlayer.OnInfoListener infoListener;
        private IMediaPlayer.OnErrorListener errorListener;
        private IMediaPlayer.OnBufferingUpdateListener bufferingListener;
        private IMediaPlayer.OnCompletionListener completionListener;
        private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
        private IMediaPlayer.OnPreparedListener preparedListener;
        private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
        private IMediaPlayer.OnSubtitleListener subtitleListener;

        /**
         * The PlayerInterface is bound to the owner proxy, which is how createNewPlayer later
         * finds the QoS monitor. The audio listener is set only when the native common exposes
         * audio. The subtitle callback is registered here, unlike the other callbacks, which wait
         * for their setters.
         */
        NativePlayerWrapper(TalneMexMediaPlayerNative owner) {
            MediaPlayerNative mediaPlayer = new MediaPlayerNative();
            MediaPlayerNativeCommon common = mediaPlayer.getCommon();
            nativePlayer = mediaPlayer;
            this.owner = owner;
            mediaPlayer.getCommon().setInterface(new PlayerInterface(owner));
            IMediaPlayerNativeAudio audio = common.getAudio();
            if (audio != null) {
                audio.setListener(this);
                updateAudioPostprocess();
            }
            this.nativePlayer.setOnSubtitleListener(this);
        }

        @Override
        public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
            this.completionListener = listener;
            if (nativePlayer != null) nativePlayer.setOnCompletionListener(this);
        }

        @Override
        public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
            this.seekCompleteListener = listener;
            if (nativePlayer != null)
                nativePlayer.setOnSeekCompleteListener(this);
        }

        public void updateAudioPostprocess() {
            if (nativePlayer == null) return;
            final IMediaPlayerNativeAudio playerNativeAudio = nativePlayer.getCommon()
                    .getAudio();
            if (playerNativeAudio != null)
                playerNativeAudio.getAudioPostprocess();
        }

        /**
         * Pausing and seeking are allowed whenever the native duration is anything but -1.
         */
        @Override
        public boolean canPause() {
            return nativePlayer.getDuration() != -1;
        }

        @Override
        public boolean canSeekBackward() {
            return nativePlayer.getDuration() != -1;
        }

        @Override
        public boolean canSeekForward() {
            return nativePlayer.getDuration() != -1;
        }

        @Override
        public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
            this.bufferingListener = listener;
            if (nativePlayer != null) nativePlayer.setOnBufferingUpdateListener(this);
        }

        @Override
        public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
            this.errorListener = listener;
            if (nativePlayer != null) nativePlayer.setOnErrorListener(this);
        }

        @Override
        public int getAudioSessionId() {
            return nativePlayer.getAudioSessionId();
        }

        public MediaPlayerNativeCommon getCommon() {
            return nativePlayer != null ? nativePlayer.getCommon() : null;
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }

        /**
         * Position and duration are -1 once the native player has been released.
         */
        @Override
        public int getCurrentPosition() {
            return nativePlayer != null ? nativePlayer.getCurrentPosition() : -1;
        }

        @Override
        public int getDuration() {
            return nativePlayer != null ? nativePlayer.getDuration() : -1;
        }

        @Override
        public int getPlayerType() {
            return nativePlayer != null ? nativePlayer.getPlayerType() : 0;
        }

        @Override
        public void setDataSourceName(String name) {
            this.dataSourceName = name;
        }

        @Override
        public boolean isPlaying() {
            return nativePlayer != null && nativePlayer.isPlaying();
        }

        @Override
        public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
            this.preparedListener = listener;
            if (nativePlayer != null)
                nativePlayer.setOnPreparedListener(this);
        }

        @Override
        public void setLanguage(String lang, String region) {
            if (nativePlayer != null)
                nativePlayer.setLanguage(lang, region);
        }

        @Override
        public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
            this.infoListener = listener;
            if (nativePlayer != null)
                nativePlayer.setOnInfoListener(this);
        }

        @Override
        public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
            this.videoSizeListener = listener;
            if (nativePlayer != null)
                nativePlayer.setOnVideoSizeChangedListener(this);
        }

        /**
         * Returns an empty array once the native player has been released.
         */
        @Override
        public PlayerTrackInfo[] getTracks() {
            MediaPlayerNative.TrackInfo trackInfos[] = nativePlayer != null ? nativePlayer.getTracks() : new MediaPlayerNative.TrackInfo[0];
            return toPlayerTracks(trackInfos, true);
        }

        public void notifySurfaceChanged() {
            if (nativePlayer == null)
                throw new IllegalStateException();
            nativePlayer.onSurfaceChanged();
        }

        @Override
        public void pause() {
            if (nativePlayer != null)
                nativePlayer.pause();
        }

        @Override
        public void prepareAsync() {
            if (nativePlayer != null)
                nativePlayer.prepareAsync();
        }

        /**
         * setContext with the application context and the source's DRM config must return true
         * before the data source is set; if it returns false, nothing is opened and no error is
         * raised. The source's own name wins unless it is empty.
         */
        @Override
        public void open(PlayerDataSource source) {
            if (nativePlayer != null && nativePlayer.setContext(ApplicationBase.getInstance().getApplicationContext(), source.getDrmConfig()))
                nativePlayer.setDataSourceAndSelect(source.getUrl(), source.getStartPosition(), source.getMinBitrate(), source.getMaxBitrate(), TextUtils.isEmpty(source.getDataSourceName()) ? dataSourceName : source.getDataSourceName());
        }

        @Override
        public boolean setSurfaceView(SurfaceView view) {
            return nativePlayer != null && nativePlayer.setSurfaceView(view);
        }

        /**
         * Clears the outer stop request, drops the listeners so late native callbacks reach no
         * one, and detaches the audio listener before releasing the native player. nativePlayer is
         * then nulled, so later calls become no-ops.
         */
        @Override
        public void release() {
            stopRequested = false;
            preparedListener = null;
            bufferingListener = null;
            completionListener = null;
            seekCompleteListener = null;
            errorListener = null;
            infoListener = null;
            videoSizeListener = null;

            if (getCommon() != null) {
                IMediaPlayerNativeAudio audio = getCommon().getAudio();
                if (audio != null) audio.setListener(null);
            }
            if (nativePlayer != null) {
                nativePlayer.release();
                nativePlayer = null;
            }
        }

        /**
         * Also clears the outer stop request but keeps the native player for reuse.
         */
        @Override
        public void reset() {
            stopRequested = false;
            if (nativePlayer != null)
                nativePlayer.reset();
        }

        /**
         * Only the path changes. The start position, bitrate limits and name come from the outer
         * proxy's dataSource, and nothing happens when that is null.
         */
        @Override
        public void updateDataSource(String path) {
            LogUtils.verbose(this, "[np] updateDataSource");
            if (nativePlayer != null && dataSource != null)
                nativePlayer.setDataSourceAndSelect(path, dataSource.getStartPosition(), dataSource.getMinBitrate(), dataSource.getMaxBitrate(), TextUtils.isEmpty(dataSource.getDataSourceName()) ? dataSourceName : dataSource.getDataSourceName());
        }

        @Override
        public void seekTo(int position) {
            if (nativePlayer != null)
                nativePlayer.seekTo(position);
        }

        @Override
        public void setAudioStreamType(int streamType) {
            if (nativePlayer != null)
                nativePlayer.setAudioStreamType(streamType);
        }

        @Override
        public void setDataSource(FileDescriptor descriptor) {
            if (nativePlayer != null)
                nativePlayer.setDataSource(descriptor);
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            if (nativePlayer != null)
                nativePlayer.setDisplay(holder);
        }

        @Override
        public void setLooping(boolean looping) {
            if (nativePlayer != null)
                nativePlayer.setLooping(looping);
        }

        @Override
        public void setScreenOnWhilePlaying(boolean screenOn) {
            if (nativePlayer != null)
                nativePlayer.setScreenOnWhilePlaying(screenOn);
        }

        @Override
        public void setSurface(Surface surface) {
            if (nativePlayer != null) nativePlayer.setSurface(surface);
        }

        /**
         * Throws IllegalStateException after release, unlike most wrapper methods, so
         * onSurfaceChangePrepare fails loudly.
         */
        public void prepareSurface() {
            if (nativePlayer != null)
                nativePlayer.onSurfaceChangePrepare();
            else
                throw new IllegalStateException();
        }

        public void setSurfaceSize(int width, int height) {
            if (nativePlayer != null)
                nativePlayer.setSurfaceSize(width, height);
        }

        @Override
        public void setVideoScalingMode(int mode) {
            if (nativePlayer != null)
                nativePlayer.setVideoScalingMode(mode);
        }

        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            if (nativePlayer != null)
                nativePlayer.setVolume(leftVolume, rightVolume);
        }

        @Override
        public void start() {
            if (nativePlayer != null)
                nativePlayer.start();
        }

        @Override
        public void stop() {
            if (nativePlayer != null)
                nativePlayer.stop();
        }

        @Override
        public long getCurrentTimestamp() {
            return nativePlayer != null ? nativePlayer.getCurrentTimestamp() : -1;
        }

        /**
         * Only stores the listener; the native subtitle callback was registered in the
         * constructor.
         */
        @Override
        public void setOnSubtitleListener(IMediaPlayer.OnSubtitleListener listener) {
            subtitleListener = listener;
        }

        /**
         * Copies the native audio state and marks it as no longer pending; null info is ignored.
         */
        @Override
        public void onAudioInfo(IMediaPlayerNativeAudio.Info info) {
            if (info != null && audioInfoHolder != null) {
                audioInfoHolder.enableProcessing = info.mEnableProcessing;
                audioInfoHolder.hasOutput = info.mHasOutput;
                audioInfoHolder.name = info.mName;
                audioInfoHolder.pending = false;
            }
        }

        @Override
        public void onAudioProcessingChanged() {
            if (audioProcessingCallback != null) {
                audioProcessingCallback.run();
                audioProcessingCallback = null;
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayerNative player, int percent) {
            bufferPercentage = percent;
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(owner, percent);
        }

        @Override
        public void onCompletion(MediaPlayerNative mediaPlayerNative) {
            if (completionListener != null) completionListener.onCompletion(owner);
        }

        /**
         * With no listener, this returns false, telling the native player the error went
         * unhandled.
         */
        @Override
        public boolean onError(MediaPlayerNative mediaPlayerNative, int what, int extra) {
            return errorListener != null && errorListener.onError(owner, what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayerNative mediaPlayerNative, int what, int extra) {
            return infoListener != null && infoListener.onInfo(owner, what, extra);
        }

        /**
         * The buffer level resets before the listener runs, and the outer proxy's tracker is
         * notified after the app listener.
         */
        @Override
        public void onPrepared(MediaPlayerNative mediaPlayerNative) {
            bufferPercentage = 0;
            if (preparedListener != null) {
                preparedListener.onPrepared(owner);
            }
            qosTracker.onPrepared(owner);
        }

        @Override
        public void onSeekComplete(MediaPlayerNative mediaPlayerNative) {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(owner);
        }

        @Override
        public void onSubtitle(String text) {
            if (subtitleListener != null) subtitleListener.onSubtitle(owner, text);
        }

        /**
         * The tracker records the new size after the app listener, as with prepare.
         */
        @Override
        public void onVideoSizeChanged(MediaPlayerNative mediaPlayerNative, int width, int height) {
            if (videoSizeListener != null)
                videoSizeListener.onVideoSizeChanged(owner, width, height);
            qosTracker.onVideoSizeChanged(width, height);
        }

        @Override
        public void selectBandwidth(int idx, int value) {
            if (nativePlayer != null)
                nativePlayer.selectBandwidth(idx, value);
        }
    }

}
