/*
 * Static helpers that pick a player type and check which type may play an address. The default
 * type is the in-memory temporary type when one is set, and otherwise the stored preference.
 * Setting either type raises the stored changed flag, which stays set until
 * setPlayerTypeChanged(false) is called. Address checks read the scheme through UriUtils or search
 * the address text.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.libcommonutils.UriUtils;

/**
 * Player types: 0 is Android's player, 1 to 3 the native engine's decoders. The default and DRM
 * types are kept in preferences; a temporary type overrides the default until the app restarts.
 */
public final class PlayerUtils {
    private static final String KEY_PLAYER_TYPE = "player_type";
    private static final String KEY_DRM_PLAYER_TYPE = "drm_player_type";
    private static final String KEY_PLAYER_TYPE_CHANGED = "player_type_changed";
    private static final String KEY_RENDER_MODE = "render_mode";
    /**
     * Held only in memory, so it is lost with the process; null means there is no override.
     */
    private static Integer temporaryPlayerType = null;

    private PlayerUtils() {
    }

    public static int getDefaultPlayerType() {
        return temporaryPlayerType != null ? temporaryPlayerType : PreferenceUtil.getInt(KEY_PLAYER_TYPE, 0);
    }

    public static void setPlayerType(int type) {
        // Clearing the override first makes the newly stored type visible at once through
        // getDefaultPlayerType.
        temporaryPlayerType = null;
        PreferenceUtil.putInt(KEY_PLAYER_TYPE, type);
        setPlayerTypeChanged(true);
    }

    public static void setTemporaryPlayerType(int type) {
        temporaryPlayerType = type;
        setPlayerTypeChanged(true);
    }

    public static int getDrmPlayerType() {
        // With nothing stored, the DRM type defaults to 3.
        return PreferenceUtil.getInt(KEY_DRM_PLAYER_TYPE, 3);
    }

    public static void setDrmPlayerType(int type) {
        PreferenceUtil.putInt(KEY_DRM_PLAYER_TYPE, type);
    }

    public static boolean isPlayerTypeChanged() {
        return PreferenceUtil.getBoolean(KEY_PLAYER_TYPE_CHANGED, false);
    }

    public static void setPlayerTypeChanged(boolean changed) {
        PreferenceUtil.putBoolean(KEY_PLAYER_TYPE_CHANGED, changed);
    }

    /** 0 renders live TV to a surface, 1 to a texture */
    public static int getRenderMode() {
        return PreferenceUtil.getInt(KEY_RENDER_MODE, 0);
    }

    public static boolean isPlayerTypeAvailable(int type) {
        // Only types 0 through 3 are accepted; for example, -1 and 4 both fail.
        return type >= 0 && type <= 3;
    }

    public static boolean isNativePlayerType(int type) {
        return type != 0 && isPlayerTypeAvailable(type);
    }

    /** A DRM stream names its protection in its address */
    public static boolean isDrmUrl(String url) {
        return url != null && url.toLowerCase().contains("drm");
    }

    /** A "vmx:" address is served to the native DRM player only */
    public static boolean needsDrmPlayer(String url) {
        return "vmx".equals(UriUtils.getScheme(url));
    }

    public static boolean isNetworkUrl(String url) {
        final String scheme = UriUtils.getScheme(url);
        return "http".equals(scheme) || "https".equals(scheme) || "rtsp".equals(scheme) || "udp".equals(scheme);
    }

    /** Android's player plays no DRM; the native types play everything */
    public static boolean canPlay(String url, int type) {
        // Example: a DRM address fails with type 0 and passes with type 2; a non-DRM address
        // passes for any type from 0 to 3; a null address always fails.
        return url != null && isPlayerTypeAvailable(type) && (isNativePlayerType(type) || !isDrmUrl(url));
    }
}
