/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here), under the names the app calls:
 * the callbacks of an ad view's load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded */
    public void N() {
    }

    /** The ad failed to load, with the SDK's error code */
    public void onAdFailedToLoad(int errorCode) {
    }
}
