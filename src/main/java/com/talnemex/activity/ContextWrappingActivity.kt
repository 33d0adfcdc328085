package com.talnemex.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.talnemex.app.TvApplication

/**
 * Activity that replaces its base context in [attachBaseContext] with the one
 * wrapped by [TvApplication][com.talnemex.app.TvApplication].
 */
open class ContextWrappingActivity : AppCompatActivity() {
    /**
     * Wrapping in attachBaseContext makes every resource lookup of this activity go through the
     * wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(TvApplication.wrapContext(newBase))
    }
}
