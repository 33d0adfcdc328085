/*
 * Adds nothing but its type; the url passes unchanged to PlayerDataSource.
 */
package com.talnemex.libmediaplayercommon.base.player;

/** A source played by a player class of its own, where one is registered */
public class CustomPlayerSource extends PlayerDataSource {
    public CustomPlayerSource(String url) {
        super(url);
    }
}
