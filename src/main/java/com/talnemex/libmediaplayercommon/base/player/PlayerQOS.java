/*
 * Mutable QoS sample whose public fields a producer fills and passes to Listener.onQos; toString
 * gives the one-line form that QosTracker records.
 */
package com.talnemex.libmediaplayercommon.base.player;

/** Quality of service of the playing stream; non-zero [flags] tell of trouble */
public class PlayerQOS {
    public int flags;
    public int bitrate;
    public int droppedFrames;

    public interface Listener {
        void onQos(PlayerQOS qos);
    }

    @Override
    public String toString() {
        return "flags=" + flags + " bitrate=" + bitrate + " dropped=" + droppedFrames;
    }
}
