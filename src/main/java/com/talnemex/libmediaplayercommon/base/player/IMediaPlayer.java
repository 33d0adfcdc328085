/*
 * Defines the contract DefaultMediaPlayer and MediaPlayerProxy implement, shaped after Android's
 * MediaPlayer: listener setters, capability and state queries, source setup, transport control and
 * output settings. Events arrive through the nested one-method listeners, each given the
 * IMediaPlayer that raised them.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;

/**
 * A media player of the app: the Android one, the native engine, or a proxy over either.
 */
public interface IMediaPlayer {
    enum StreamType {STREAM_TYPE_HLS, STREAM_TYPE_MPEG_DASH}

    enum DRMType {DRM_TYPE_NONE, DRM_TYPE_VMX}

    /** A kind of stream a player can play */
    final class StreamDescriptor {
        public final StreamType streamType;
        public final DRMType drmType;

        /**
         * Both fields are final, so a descriptor never changes after construction.
         */
        public StreamDescriptor(StreamType streamType, DRMType drmType) {
            this.streamType = streamType;
            this.drmType = drmType;
        }
    }

    interface OnInfoListener {
        /**
         * true marks the info as handled; MediaPlayerProxy returns false while no listener is set.
         */
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        /**
         * In DefaultMediaPlayer the result goes back to MediaPlayer, which also calls onCompletion
         * when it is false.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnSubtitleListener {
        void onSubtitle(IMediaPlayer mp, String text);
    }

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnSubtitleListener(OnSubtitleListener listener);

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getAudioSessionId();

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    /**
     * 0 for DefaultMediaPlayer; before it has a player, MediaPlayerProxy reports PlayerUtils'
     * default type.
     */
    int getPlayerType();

    /**
     * MediaPlayerProxy returns -1 without a player; DefaultMediaPlayer widens its int position.
     */
    long getCurrentTimestamp();

    boolean isPlaying();

    PlayerTrackInfo[] getTracks();

    void setDataSourceName(String name);

    void setDataSource(FileDescriptor descriptor);

    /**
     * DefaultMediaPlayer resets, sets the path and starts preparing in this one call.
     */
    void updateDataSource(String path);

    /** Opens the source; a file source is set through [setDataSource] before */
    void open(PlayerDataSource source);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void seekTo(int position);

    void reset();

    /**
     * MediaPlayerProxy drops its player here, so its next open builds a new one.
     */
    void release();

    void setLanguage(String lang, String region);

    void selectBandwidth(int idx, int value);

    /**
     * DefaultMediaPlayer returns true for any view; MediaPlayerProxy returns true while it has no
     * player.
     */
    boolean setSurfaceView(SurfaceView view);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setAudioStreamType(int streamType);

    void setLooping(boolean looping);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVideoScalingMode(int mode);

    void setVolume(float leftVolume, float rightVolume);
}
