/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here), under the names the app calls:
 * an ad request, made by d.a() (the builder) and its a() (build).
 */
package com.google.android.gms.ads.u;

public final class d {
    private d() {
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        public d a() {
            return new d();
        }
    }
}
