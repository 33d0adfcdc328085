/*
 * Stand-in for the native playback engine's common part (a device-level renderer that is not
 * rebuilt here): which decoder backend runs, the interface the app hands it and its audio part.
 */
package com.mediaplayer;

public class MediaPlayerNativeCommon {
    /** The backend the engine uses: "and" (Android MediaCodec), "omx" or "vlc" */
    private static String backend = "and";
    private Object playerInterface;
    private final IMediaPlayerNativeAudio audio = new IMediaPlayerNativeAudio();
    private String notifyMsg = "";

    public static void setBackend(String name) {
        backend = name;
    }

    public static boolean isVLC() {
        return "vlc".equals(backend);
    }

    public static boolean isOMX() {
        return "omx".equals(backend);
    }

    public static boolean isAND() {
        return "and".equals(backend);
    }

    public Object getInterface() {
        return playerInterface;
    }

    public void setInterface(Object playerInterface) {
        this.playerInterface = playerInterface;
    }

    public IMediaPlayerNativeAudio getAudio() {
        return audio;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }

    void setNotifyMsg(String message) {
        notifyMsg = message;
    }
}
