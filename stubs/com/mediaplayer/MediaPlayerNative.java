/*
 * Stand-in for the native playback engine (a device-level renderer that is not rebuilt here). It
 * renders nothing: it reads the source it is given, reports prepared when the source could be
 * read and an error when not, plays for as many milliseconds as the source has bytes and then
 * reports completion.
 */
package com.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MediaPlayerNative {
    public static final int MEDIA_ERROR_IO = -1004;

    public interface OnErrorListener {
        boolean onError(MediaPlayerNative mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayerNative mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerNative mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayerNative mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayerNative mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayerNative mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerNative mp, int width, int height);
    }

    public interface OnSubtitleListener {
        void onSubtitle(String text);
    }

    public static class TrackInfo {
        public int getTrackType() {
            return 0;
        }

        public int getBitrate() {
            return 0;
        }

        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }

        public boolean isPlayback() {
            return false;
        }

        public String getName() {
            return null;
        }

        public String getLanguage() {
            return null;
        }

        public long getSize() {
            return 0;
        }

        public int getId() {
            return 0;
        }
    }

    private final MediaPlayerNativeCommon common = new MediaPlayerNativeCommon();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnSubtitleListener subtitleListener;
    private int duration = -1;
    private int position;
    private boolean playing;
    private final Runnable completion = () -> {
        playing = false;
        position = duration;
        if (completionListener != null) completionListener.onCompletion(this);
    };

    public MediaPlayerNativeCommon getCommon() {
        return common;
    }

    public String getContentAuthoritySystemId(Context context) {
        return context.getPackageName();
    }

    public boolean setContext(Context context, Object drmConfig) {
        return context != null;
    }

    /** Reads the whole descriptor now, as an engine that copies its source would */
    public void setDataSource(FileDescriptor descriptor) {
        read(() -> new FileInputStream(descriptor));
    }

    public void setDataSourceAndSelect(String url, int startPosition, int minBitrate, int maxBitrate, String name) {
        read(() -> new URL(url).openStream());
        this.position = startPosition;
        prepareAsync();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    /** The source's byte count becomes the duration; a source that can't be read gives no duration */
    private void read(Source source) {
        reset();
        int bytes = 0;
        try (InputStream input = source.open()) {
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0)
                bytes += read;
            duration = bytes;
        } catch (IOException | RuntimeException e) {
            common.setNotifyMsg(e.toString());
        }
    }

    public void prepareAsync() {
        if (duration < 0) {
            if (errorListener != null) errorListener.onError(this, MEDIA_ERROR_IO, 0);
            return;
        }
        if (bufferingListener != null) bufferingListener.onBufferingUpdate(this, 100);
        if (preparedListener != null) preparedListener.onPrepared(this);
    }

    public void start() {
        if (duration < 0 || playing) return;
        playing = true;
        handler.postDelayed(completion, Math.max(0, duration - position));
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void seekTo(int position) {
        final boolean wasPlaying = playing;
        pause();
        this.position = Math.max(0, Math.min(position, Math.max(duration, 0)));
        if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
        if (wasPlaying) start();
    }

    public void reset() {
        pause();
        duration = -1;
        position = 0;
    }

    public void release() {
        reset();
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    public long getCurrentTimestamp() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPlayerType() {
        return MediaPlayerNativeCommon.isVLC() ? 1 : MediaPlayerNativeCommon.isOMX() ? 2 : 3;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public TrackInfo[] getTracks() {
        return new TrackInfo[0];
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    public void setOnSubtitleListener(OnSubtitleListener listener) {
        subtitleListener = listener;
    }

    public void setLanguage(String lang, String region) {
    }

    public void selectBandwidth(int idx, int value) {
    }

    public boolean setSurfaceView(SurfaceView view) {
        return true;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void onSurfaceChangePrepare() {
    }

    public void onSurfaceChanged() {
    }

    public void setSurfaceSize(int width, int height) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setLooping(boolean looping) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setVolume(float left, float right) {
    }
}
