/*
 * Accumulates a plain-text log, one line per event, in a single StringBuilder. Every method is
 * synchronized on the tracker, so lines written from different threads don't interleave. toString
 * returns the whole log, and reset or release empty it.
 */
package com.talnemex.libtvmediaplayer;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;

/**
 * Records what happened to the playing stream, for the error reports: its address, infos, QoS,
 * size and errors. Empty until something is recorded after {@link #reset}.
 */
public class QosTracker {
    private final StringBuilder report = new StringBuilder();

    public synchronized void reset() {
        report.setLength(0);
    }

    public synchronized void setUrl(String url) {
        report.append("url: ").append(url).append('\n');
    }

    public synchronized void onInfo(int what, int extra) {
        report.append("info: ").append(what).append('/').append(extra).append('\n');
    }

    public synchronized void onQos(PlayerQOS qos) {
        report.append("qos: ").append(qos).append('\n');
    }

    public synchronized void onPrepared(IMediaPlayer player) {
        // Asks the player for its duration at the moment it reports being prepared, and writes the
        // value exactly as returned.
        report.append("prepared, duration: ").append(player.getDuration()).append('\n');
    }

    public synchronized void onVideoSizeChanged(int width, int height) {
        report.append("video: ").append(width).append('x').append(height).append('\n');
    }

    public synchronized void onError(int what, int extra, CharSequence info, boolean reported) {
        // Writes a line such as "error: 1/-1004", or "unreported error: 1/-1004" when reported is
        // false.
        report.append(reported ? "error: " : "unreported error: ").append(what).append('/').append(extra).append('\n');
    }

    public synchronized void release() {
        reset();
    }

    @Override
    public synchronized String toString() {
        return report.toString();
    }
}
