/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here), under the names the app calls:
 * the banner view. This program reaches no ad server, so a load (b) ends, on the main thread,
 * with the listener's onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR).
 */
package com.google.android.gms.ads.u;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class e_2 extends FrameLayout {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private boolean loading;

    public e_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** What the server answered for the last load; null while nothing has loaded */
    public Object getResponseInfo() {
        return null;
    }

    /** Whether a load is running */
    public boolean a() {
        return loading;
    }

    /** Loads an ad for the request */
    public void b(d request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adListener != null)
                adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        });
    }
}
