/*
 * Adapts Android's MediaPlayer to IMediaPlayer by forwarding to one private instance that lives as
 * long as this object. Each listener setter wraps the given listener so it gets this adapter, not
 * the MediaPlayer, as the event source, and a null listener clears MediaPlayer's. Checked
 * exceptions from setting a source escape unchecked through Lombok's SneakyThrows. Subtitles, data
 * source names, language and bandwidth choice have empty bodies and are ignored.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;

import lombok.SneakyThrows;

/**
 * The player of type 0: Android's own {@link MediaPlayer}.
 */
public class DefaultMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Last percent from MediaPlayer; 0 until the first buffering update.
     */
    private int bufferPercentage;

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Passing this lets listeners compare the source with the IMediaPlayer they hold.
        mediaPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Installed even for a null listener, so the percent keeps being tracked; e.g. a report of
        // 40 makes getBufferPercentage return 40 with or without a listener.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercentage = percent;
            if (listener != null) listener.onBufferingUpdate(this, percent);
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null : (mp, w, h) -> listener.onVideoSizeChanged(this, w, h));
    }

    @Override
    public void setOnSubtitleListener(OnSubtitleListener listener) {
    }

    /**
     * Pausing and seeking both ways are reported as possible for any source.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getPlayerType() {
        // Type 0 marks this player; MediaPlayerProxy reports it while this is its current player.
        return 0;
    }

    @Override
    public long getCurrentTimestamp() {
        // MediaPlayer has no separate timestamp, so the position in ms is widened to long.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public PlayerTrackInfo[] getTracks() {
        // A new empty array on each call: no tracks are exposed.
        return new PlayerTrackInfo[0];
    }

    @Override
    public void setDataSourceName(String name) {
    }

    @Override
    @SneakyThrows
    public void setDataSource(FileDescriptor descriptor) {
        // setDataSource's IOException passes out unchecked, as the interface method declares none.
        mediaPlayer.setDataSource(descriptor);
    }

    @Override
    @SneakyThrows
    public void updateDataSource(String path) {
        // reset() returns to the idle state that setDataSource requires; prepareAsync then loads
        // the path, and OnPreparedListener fires when it is ready.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
    }

    @Override
    @SneakyThrows
    public void open(PlayerDataSource source) {
        // Only the url is used; MediaPlayer accepts setDataSource only when idle, so open needs a
        // new or reset player.
        mediaPlayer.setDataSource(source.getUrl());
        mediaPlayer.prepareAsync();
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        // Frees native resources; MediaPlayer accepts no further use of this object afterwards.
        mediaPlayer.release();
    }

    @Override
    public void setLanguage(String lang, String region) {
    }

    @Override
    public void selectBandwidth(int idx, int value) {
    }

    @Override
    public boolean setSurfaceView(SurfaceView view) {
        // A null view clears the display; true is returned either way.
        mediaPlayer.setDisplay(view == null ? null : view.getHolder());
        return true;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        mediaPlayer.setVideoScalingMode(mode);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }
}
