/*
 * Stores, in wall-clock milliseconds, the moment playback counts as started: the time of
 * construction or of the latest restart, plus the initial delay converted from its unit.
 */
package com.talnemex.libmediaplayercommon.base.player;

import java.util.concurrent.TimeUnit;

/** Marks when playback was (re)started, after the initial delay */
public class PlaybackTimer {
    private final long initialDelay;
    private long startedAt;

    public PlaybackTimer(long initialDelay, long period, TimeUnit unit) {
        this.initialDelay = unit.toMillis(initialDelay);
        restart();
    }

    public void restart() {
        startedAt = System.currentTimeMillis() + initialDelay;
    }
}
