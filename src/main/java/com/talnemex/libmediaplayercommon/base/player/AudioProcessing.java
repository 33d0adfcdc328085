/*
 * Non-instantiable namespace for State, whose public fields are written and read directly, without
 * accessors.
 */
package com.talnemex.libmediaplayercommon.base.player;

public final class AudioProcessing {
    private AudioProcessing() {
    }

    /** What the audio output reports; pending until the first report */
    public static class State {
        public boolean enableProcessing;
        public boolean hasOutput;
        public String name;
        public boolean pending = true;
    }
}
