/*
 * Stand-in for the native playback engine's error type (a device-level renderer that is not
 * rebuilt here): one exception per kind of event the player reports.
 */
package com.mediaplayer;

public class MediaPlayerNativeException extends Exception {
    public MediaPlayerNativeException(String message) {
        super(message);
    }

    public static MediaPlayerNativeException success() {
        return new MediaPlayerNativeException("video decoder success");
    }

    public static MediaPlayerNativeException successAudio() {
        return new MediaPlayerNativeException("audio decoder success");
    }

    public static MediaPlayerNativeException successSecureDecoder() {
        return new MediaPlayerNativeException("secure decoder success");
    }

    public static MediaPlayerNativeException failure(int extra, boolean hardware) {
        return new MediaPlayerNativeException("decoder failure " + extra + (hardware ? " (hw)" : " (sw)"));
    }

    public static MediaPlayerNativeException drm(int extra, boolean drmUrl) {
        return new MediaPlayerNativeException("drm error " + extra + (drmUrl ? " on drm url" : ""));
    }

    public static MediaPlayerNativeException playerDied(boolean vlc, boolean fatal) {
        return new MediaPlayerNativeException((vlc ? "vlc" : "native") + " player died" + (fatal ? " (fatal)" : ""));
    }

    public static MediaPlayerNativeException httpError(int code) {
        return new MediaPlayerNativeException("http error " + code);
    }

    public static MediaPlayerNativeException switchToAndroidPlayer() {
        return new MediaPlayerNativeException("switched to android player");
    }
}
