/*
 * Immutable value describing one track; all fields are public and final and set only by the
 * constructor. toString prints every field on one line.
 */
package com.talnemex.libmediaplayercommon.base.player;

/** An audio, video or subtitle track of the playing stream */
public class PlayerTrackInfo {
    public final int type;
    public final boolean playback;
    public final int bitrate;
    public final String name;
    public final String language;
    public final int width;
    public final int height;
    public final long size;
    public final int id;

    public PlayerTrackInfo(int type, boolean playback, int bitrate, String name, String language, int width, int height,
                           long size, int id) {
        this.type = type;
        this.playback = playback;
        this.bitrate = bitrate;
        this.name = name;
        this.language = language;
        this.width = width;
        this.height = height;
        this.size = size;
        this.id = id;
    }

    @Override
    public String toString() {
        // A null name or language prints as the text null, because string concatenation turns null
        // into it; width and height appear as, for example, 1920x1080 with no label.
        return "Track(id=" + id + ", type=" + type + ", playback=" + playback + ", bitrate=" + bitrate + ", name=" + name
                + ", language=" + language + ", " + width + "x" + height + ", size=" + size + ")";
    }
}
