/*
 * Re-exports the app's switch_live_preview string id, so the player library can read it through
 * this constant.
 */
package com.talnemex.libtvmediaplayer;

import com.talnemex.smartphone.R;

/** Resources of the app that the player library reads */
public final class StringResources {
    public static final int switch_live_preview = R.string.switch_live_preview;

    private StringResources() {
    }
}
