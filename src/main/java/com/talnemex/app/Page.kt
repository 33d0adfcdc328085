/*
 * Router keys; TvApplication maps NEW_FEATURES, SETTINGS and PLAY_OFFLINE to activities at
 * startup.
 */
package com.talnemex.app

/**
 * Names of the pages the Router opens.
 */
object Page {
    const val FTU = "ftu"
    const val MAIN = "main"
    const val NEW_FEATURES = "new_features"
    const val NO_INTERNET_STUB = "no_internet_stub"
    const val GEO_RESTRICT = "geo_restrict"
    const val SETTINGS = "settings"
    const val PLAY_OFFLINE = "play_offline"
}
