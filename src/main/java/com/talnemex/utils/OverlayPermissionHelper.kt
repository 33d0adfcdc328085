/*
 * The package: address points the settings screen at this app; the outcome returns to the
 * activity's onActivityResult with the given request code.
 */
package com.talnemex.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object OverlayPermissionHelper {
    /** Opens the system screen that grants this app the overlay permission */
    fun requestPermission(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)),
            requestCode
        )
    }
}
