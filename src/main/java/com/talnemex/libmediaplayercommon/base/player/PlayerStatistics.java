/*
 * Counts open calls and overwrites the last address and start position on each one, so only the
 * most recent open is remembered.
 */
package com.talnemex.libmediaplayercommon.base.player;

/** What a player has opened: the last address and start position, and how many opens */
public class PlayerStatistics {
    private String lastUrl;
    private int lastStartPosition;
    private int openCount;

    public void onOpen(String url, int startPosition) {
        lastUrl = url;
        lastStartPosition = startPosition;
        openCount++;
    }
}
