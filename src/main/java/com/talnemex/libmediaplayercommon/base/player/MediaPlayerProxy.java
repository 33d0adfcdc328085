/*
 * Lets callers keep one IMediaPlayer while the engine beneath it may be replaced. Listeners set on
 * the proxy live in its own fields and are read at event time, so they carry over to each player
 * attachPlayer wires up; the surface view is kept the same way. Every other call forwards to the
 * current player, or, with none, returns a neutral value or does nothing. open ignores what
 * createNewPlayer returns, so a new player becomes current only if createNewPlayer sets player,
 * normally through attachPlayer.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * A player over a replaceable one: {@link #open} builds the player through
 * {@link #createNewPlayer}, then opens the source through {@link #openDataSource}. The player's
 * events reach this proxy's own listeners with the proxy as their source.
 */
public abstract class MediaPlayerProxy implements IMediaPlayer, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    protected final List<StreamDescriptor> supportedStreams = new ArrayList<>();
    protected final PlayerStatistics statistics = new PlayerStatistics();
    protected IMediaPlayer player;
    protected PlayerDataSource dataSource;
    protected PlaybackTimer playbackTimer;
    /**
     * Last known position, kept by getCurrentPosition and seekTo, so it still answers with no
     * player.
     */
    protected int playbackPosition;
    /**
     * Remembered so attachPlayer can give it to a player created later.
     */
    private SurfaceView surfaceView;

    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnSubtitleListener subtitleListener;

    /**
     * Does nothing until both a player and a view exist; then points the player at the view's
     * holder.
     */
    protected final Runnable surfaceCreatedAction = () -> {
        if (player != null && surfaceView != null)
            player.setDisplay(surfaceView.getHolder());
    };

    /**
     * Clears the display so the player stops drawing to a destroyed surface.
     */
    protected final Runnable surfaceDestroyedAction = () -> {
        if (player != null)
            player.setDisplay(null);
    };

    /**
     * Must make the new player current, normally through attachPlayer; otherwise openDataSource
     * finds player null on a first open.
     */
    protected abstract IMediaPlayer createNewPlayer(PlayerDataSource source);

    /** Opens {@link #dataSource} in {@link #player} */
    protected void openDataSource() throws IOException {
        // Overridable; the default passes the stored source straight to the player.
        player.open(dataSource);
    }

    /** Makes the player the current one and passes its events on */
    protected void attachPlayer(IMediaPlayer mediaPlayer) {
        // Does not release or detach a previous player.
        player = mediaPlayer;
        // Error and info go through this object's onError and onInfo; the other events go through
        // the lambdas below.
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        // The lambdas read the listener fields when an event fires, so a listener set after
        // attaching still receives it.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion(this);
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(this, percent);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (videoSizeListener != null) videoSizeListener.onVideoSizeChanged(this, width, height);
        });
        mediaPlayer.setOnSubtitleListener((mp, text) -> {
            if (subtitleListener != null) subtitleListener.onSubtitle(this, text);
        });
        // A view given before this player existed is applied now.
        if (surfaceView != null)
            mediaPlayer.setSurfaceView(surfaceView);
    }

    public String getDataSourceUrl() {
        return dataSource == null ? null : dataSource.getUrl();
    }

    /** Builds a player when there is none or the player type changed; a failed open throws IOException */
    @Override
    @SneakyThrows
    public void open(PlayerDataSource source) {
        // Stored first, so createNewPlayer and openDataSource both read the new source from
        // dataSource.
        dataSource = source;
        // e.g. first open: player is null, so one is built; a later open, with PlayerUtils
        // reporting no type change, reuses it and opens the new source in it.
        if (player == null || PlayerUtils.isPlayerTypeChanged())
            createNewPlayer(source);
        // IOException from openDataSource escapes unchecked through SneakyThrows, since
        // IMediaPlayer.open declares none.
        openDataSource();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // With no listener the error counts as unhandled, false.
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }

    /**
     * This method, the QoS hooks and the surface-size hooks below have empty bodies here; only an
     * overriding subclass gives them effect.
     */
    public String getContentAuthoritySystemId() {
        return null;
    }

    public void addQosListener(PlayerQOS.Listener listener) {
    }

    public void removeQosListener(PlayerQOS.Listener listener) {
    }

    /** Tells the player that the coming stop is wanted, so its errors are not failures */
    public void requestStop() {
    }

    public void selectLanguage(String lang, String countryCode) {
        // Ignored with no player; the choice is not kept for a later player.
        if (player != null)
            player.setLanguage(lang, countryCode);
    }

    public void setSurfaceSize(int width, int height) {
    }

    public void onSurfaceChangePrepare() {
    }

    public void onSurfaceChanged() {
    }

    public void onSurfaceCreated() {
        surfaceCreatedAction.run();
    }

    public void onSurfaceDestroyed() {
        surfaceDestroyedAction.run();
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Only stored; events reach it through onInfo, so it covers the current player and any
        // later one.
        infoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public void setOnSubtitleListener(OnSubtitleListener listener) {
        subtitleListener = listener;
    }

    @Override
    public boolean canPause() {
        // With no player, every capability reads false.
        return player != null && player.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return player != null && player.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return player != null && player.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Caches the value, so after release it returns the last position read or sought.
        if (player != null)
            playbackPosition = player.getCurrentPosition();
        return playbackPosition;
    }

    @Override
    public int getDuration() {
        // -1 when there is no player, as with getCurrentTimestamp.
        return player != null ? player.getDuration() : -1;
    }

    @Override
    public int getPlayerType() {
        // Before the first player, this is PlayerUtils' default type.
        return player != null ? player.getPlayerType() : PlayerUtils.getDefaultPlayerType();
    }

    @Override
    public long getCurrentTimestamp() {
        return player != null ? player.getCurrentTimestamp() : -1;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public PlayerTrackInfo[] getTracks() {
        // An empty array, not null, without a player.
        return player != null ? player.getTracks() : new PlayerTrackInfo[0];
    }

    @Override
    public void setDataSourceName(String name) {
        if (player != null) player.setDataSourceName(name);
    }

    @Override
    public void setDataSource(FileDescriptor descriptor) {
        // Dropped when no player exists yet, so a file descriptor needs a player built first.
        if (player != null) player.setDataSource(descriptor);
    }

    @Override
    public void updateDataSource(String path) {
        if (player != null) player.updateDataSource(path);
    }

    @Override
    public void prepareAsync() {
        if (player != null) player.prepareAsync();
    }

    @Override
    public void start() {
        if (player != null) player.start();
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public void stop() {
        if (player != null) player.stop();
    }

    @Override
    public void seekTo(int position) {
        // Recorded even with no player; e.g. seekTo(30000) before any player makes
        // getCurrentPosition return 30000.
        playbackPosition = position;
        if (player != null) player.seekTo(position);
    }

    @Override
    public void reset() {
        if (player != null) player.reset();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            // Clearing the field makes the next open build a new player and turns the forwarding
            // calls into no-ops until then.
            player = null;
        }
    }

    @Override
    public void setLanguage(String lang, String region) {
        // Routed through selectLanguage, so an override of it covers both entry points.
        selectLanguage(lang, region);
    }

    @Override
    public void selectBandwidth(int idx, int value) {
        if (player != null) player.selectBandwidth(idx, value);
    }

    @Override
    public boolean setSurfaceView(SurfaceView view) {
        surfaceView = view;
        // Kept even with no player, so attachPlayer applies it later; with no player, the call
        // reports success.
        return player == null || player.setSurfaceView(view);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Not remembered, unlike setSurfaceView: a holder set with no player is lost.
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (player != null) player.setAudioStreamType(streamType);
    }

    @Override
    public void setLooping(boolean looping) {
        if (player != null) player.setLooping(looping);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (player != null) player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        if (player != null) player.setVideoScalingMode(mode);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) player.setVolume(leftVolume, rightVolume);
    }
}
