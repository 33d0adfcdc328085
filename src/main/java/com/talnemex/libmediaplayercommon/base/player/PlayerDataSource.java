/*
 * Immutable description of one stream to open, set once in the constructor and read through
 * getters. The one-argument form starts at position 0 with zero bitrate bounds, no name, no DRM
 * settings and no native-player requirement.
 */
package com.talnemex.libmediaplayercommon.base.player;

/**
 * What a player opens: the address, where to start (ms), the bitrate bounds and the DRM settings.
 */
public class PlayerDataSource {
    private final String url;
    /**
     * Start position in milliseconds; 0 means the beginning, which is what the one-argument
     * constructor passes.
     */
    private final int startPosition;
    private final int minBitrate;
    private final int maxBitrate;
    private final String dataSourceName;
    private final Object drmConfig;
    /**
     * The offline presenter passes true here when it opens a local file.
     */
    private final boolean nativePlayerRequired;

    public PlayerDataSource(String url, int startPosition, int minBitrate, int maxBitrate, String dataSourceName,
                            Object drmConfig, boolean nativePlayerRequired) {
        this.url = url;
        this.startPosition = startPosition;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.dataSourceName = dataSourceName;
        this.drmConfig = drmConfig;
        this.nativePlayerRequired = nativePlayerRequired;
    }

    public PlayerDataSource(String url) {
        this(url, 0, 0, 0, null, null, false);
    }

    public String getUrl() {
        return url;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public Object getDrmConfig() {
        return drmConfig;
    }

    public boolean isNativePlayerRequired() {
        return nativePlayerRequired;
    }
}
