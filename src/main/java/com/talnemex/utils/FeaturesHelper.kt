/*
 * Compares the new_features array with the seen names, which are stored in preferences as one
 * newline-joined string. markSeen adds the currently unseen names, so hasNewFeatures stays false
 * until the array gains an entry.
 */
package com.talnemex.utils

import com.talnemex.libapplication.ApplicationBase
import com.talnemex.libcommonutils.PreferenceUtil
import com.talnemex.smartphone.R

/**
 * The app's new features (string array `new_features`) and which of them the user has seen.
 */
class FeaturesHelper {
    private val seen: Set<String>
        get() = PreferenceUtil.getString(SEEN_KEY, "")!!.split('\n').toSet()

    fun newFeatures(): List<String> =
        ApplicationBase.instance().resources.getStringArray(R.array.new_features).filterNot { it in seen }

    fun hasNewFeatures() = newFeatures().isNotEmpty()

    fun markSeen() {
        PreferenceUtil.putString(SEEN_KEY, (seen + newFeatures()).joinToString("\n"))
    }

    private companion object {
        const val SEEN_KEY = "seen_features"
    }
}
