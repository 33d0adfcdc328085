package com.talnemex.libhud;

/** The on-screen debug display of the player: shown or hidden */
public final class HudManager {
    public static final HudManager instance = new HudManager();
    private boolean shown;

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public String getState() {
        return shown ? "shown" : "hidden";
    }
}
