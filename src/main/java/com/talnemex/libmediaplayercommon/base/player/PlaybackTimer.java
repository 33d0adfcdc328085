package com.talnemex.libmediaplayercommon.base.player;

import java.util.concurrent.TimeUnit;

/** Measures how long playback has run since it was (re)started, in ticks of [period] */
public class PlaybackTimer {
    private final long initialDelay;
    private final long periodMillis;
    private long startedAt;

    public PlaybackTimer(long initialDelay, long period, TimeUnit unit) {
        this.initialDelay = unit.toMillis(initialDelay);
        this.periodMillis = unit.toMillis(period);
        restart();
    }

    public void restart() {
        startedAt = System.currentTimeMillis() + initialDelay;
    }

    public long getTicks() {
        return Math.max(0, System.currentTimeMillis() - startedAt) / Math.max(1, periodMillis);
    }
}
