/*
 * Suppresses the deprecation warning of onBackPressed; the call goes straight through.
 */
package lib.common.ui.extensions

import android.app.Activity

/** Goes back from the activity as the system back button does */
fun navigateBack(activity: Activity) {
    @Suppress("DEPRECATION")
    activity.onBackPressed()
}
