/*
 * Shows the settings screen with a toolbar whose navigation button goes back, and offers
 * requestOverlayPermission to callers that need to draw overlays. The callback is stored and then
 * invoked at once when the permission is already granted or the platform is below M. Otherwise it
 * is invoked later from onActivityResult, when the overlay request returns with the permission
 * granted.
 */
package com.talnemex.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.widget.Toolbar
import com.talnemex.smartphone.R
import com.talnemex.utils.OverlayPermissionHelper
import lib.common.ui.extensions.navigateBack

class SettingsActivity : ContextWrappingActivity() {
    private var pendingCallback: Callback? = null

    fun requestOverlayPermission(callback: Callback) {
        // Kept across the permission screen; a later request replaces an earlier callback, and a
        // denied request leaves it uninvoked.
        pendingCallback = callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !Settings.canDrawOverlays(this)
        ) {
            OverlayPermissionHelper.requestPermission(this, REQUEST_OVERLAY)
        } else {
            pendingCallback?.onReady()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_OVERLAY &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            Settings.canDrawOverlays(this)
        ) {
            pendingCallback?.onReady()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.settings)
        setContentView(R.layout.settings_activity)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            navigateBack(this)
        }
    }

    interface Callback {
        fun onReady()
    }

    companion object {
        private const val REQUEST_OVERLAY = 1234
    }
}
