/*
 * Hosts the offline player screen through an MVP lifecycle helper. onCreate builds the view, hands
 * the helper a key and a factory that creates the presenter from the "id" extra, attaches the
 * view, and registers an observer that clears the view on destroy. Back presses, configuration
 * changes and key events go to the presenter or view first, with the platform handling as
 * fallback.
 */
package com.talnemex.smartphone.screens.player.offline

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.ContextWrappingActivity
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.context.ActivityViewContext
import com.talnemex.v3.navigation.RouterImpl

class OfflinePlayerScreenActivity : ContextWrappingActivity() {
    private lateinit var mvp: MvpLifecycle<OfflinePlayerScreenPresenter, OfflinePlayerScreenView>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = OfflinePlayerScreenView(this, RouterImpl(this), ActivityViewContext(this))
        val mvpLifecycle = MvpLifecycle.withActivityLifecycle<OfflinePlayerScreenPresenter, OfflinePlayerScreenView>(
            this,
            "presenterKey"
        ) { OfflinePlayerScreenPresenter(intent?.extras?.getString("id")!!) }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvpLifecycle.clearView()
                    // Removes itself so it runs only once.
                    lifecycle.removeObserver(this)
                }
            }
        })
        mvpLifecycle.setView(view)
        // mvp is lateinit, so the callbacks below rely on onCreate having set it.
        mvp = mvpLifecycle
    }

    override fun onBackPressed() {
        // Default back handling runs when the presenter is absent or does not return true.
        if (mvp.presenter?.handleBackPress() != true) {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mvp.view?.updateConfiguration(newConfig)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Short-circuits: the default handler runs only when the view does not return true.
        return mvp.view?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
    }
}
