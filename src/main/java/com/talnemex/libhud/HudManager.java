/*
 * Shared through the static instance field; getState reports the fixed string "hidden".
 */
package com.talnemex.libhud;

/** The on-screen debug display of the player */
public final class HudManager {
    public static final HudManager instance = new HudManager();
    /** The display is not part of this program, so it is always hidden */
    public String getState() {
        return "hidden";
    }
}
