/*
 * Stand-in for the native playback engine's audio part (a device-level renderer that is not
 * rebuilt here): it keeps its listener and reports no audio processing.
 */
package com.mediaplayer;

public class IMediaPlayerNativeAudio {
    private OnAudioListener listener;

    public static class Info {
        public boolean mEnableProcessing;
        public boolean mHasOutput;
        public String mName;
    }

    public interface OnAudioListener {
        void onAudioInfo(Info info);

        void onAudioProcessingChanged();
    }

    public void setListener(OnAudioListener listener) {
        this.listener = listener;
    }

    /** Reports the current audio output to the listener */
    public void getAudioPostprocess() {
        if (listener != null) {
            final Info info = new Info();
            info.mHasOutput = true;
            info.mName = "stereo";
            listener.onAudioInfo(info);
        }
    }
}
