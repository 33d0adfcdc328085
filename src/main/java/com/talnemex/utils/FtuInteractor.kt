/*
 * Reads one preference flag that defaults to false, and always reports no activity class for the
 * flow.
 */
package com.talnemex.utils

import com.talnemex.libcommonutils.PreferenceUtil

/**
 * State of the first-time-use flow. That flow's screens are not part of this program, so it has
 * no activity here and is in progress only when a flow elsewhere set the flag.
 */
object FtuInteractor {
    fun isInProgress() = PreferenceUtil.getBoolean("ftu_in_progress", false)

    fun getActivityClass(): Class<*>? = null
}
