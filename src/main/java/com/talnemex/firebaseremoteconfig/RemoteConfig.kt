/*
 * Read-only here: nothing in this object writes the prefixed keys.
 */
package com.talnemex.firebaseremoteconfig

import com.talnemex.libcommonutils.PreferenceUtil

/**
 * The remote settings: the value last fetched, kept in the preferences under
 * "remote_config_<key>", else the in-app default, "" when there is none. The fetch service itself
 * (Firebase) is not part of this program.
 */
object RemoteConfig {
    private val defaults = mapOf("ads_enabled" to "true")

    /**
     * A stored value wins; e.g. with nothing stored, "ads_enabled" gives "true" and an unknown key
     * gives "".
     */
    operator fun get(key: String): String = PreferenceUtil.getString(PREFIX + key, null) ?: defaults[key] ?: ""

    private const val PREFIX = "remote_config_"
}
