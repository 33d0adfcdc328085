/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here), under the names the app calls:
 * the size of a banner.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320x50 banner */
    public static final AdSize g = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
