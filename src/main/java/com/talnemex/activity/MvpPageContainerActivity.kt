package com.talnemex.activity

import android.os.Bundle
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter

/**
 * Base activity that holds an MVP presenter and its view.
 *
 * In [onCreate][android.app.Activity.onCreate] the [TView] instance is created and passed
 * to the lifecycle; it is released in [onDestroy][android.app.Activity.onDestroy].
 */
abstract class MvpPageContainerActivity<TPresenter : MvpPresenter<*>, TView> : BaseActivity() {
    /**
     * Lazy, so the lifecycle and presenter are built on first access rather than when the activity
     * is constructed.
     */
    private val presenterLifecycleDelegate = lazy {
        MvpLifecycle<TPresenter, TView>(this) { createPresenter() }
    }

    /** The presenter */
    protected val presenter
        get() = mvpLifecycle.presenter

    /** The view */
    protected val view
        get() = mvpLifecycle.view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is created only after super.onCreate returns, so createView can rely on base
        // setup.
        mvpLifecycle.setView(createView())
    }

    private val mvpLifecycle
        get() = presenterLifecycleDelegate.value

    protected abstract fun createPresenter(): TPresenter

    protected abstract fun createView(): TView

    override fun onDestroy() {
        super.onDestroy()
        // The view is released after the base onDestroy, so it is still set while super runs.
        mvpLifecycle.clearView()
    }

    /** Runs [action] on the presenter */
    protected fun runOnPresenter(action: TPresenter.() -> Unit) {
        mvpLifecycle.runOnPresenter(action)
    }
}
