package com.talnemex.mvp

import android.os.Handler
import android.os.Looper

/**
 * The base view class that should be used to implement Views with attaching Presenter
 * After [attachPresenter] is called, [onPresenterAttached] is scheduled on the main thread
 *
 * @param PresenterContract type of Presenter that will be used by view
 */

abstract class MvpView<PresenterContract> : ViewContract<PresenterContract> {
    private val pendingTasks = mutableListOf<PresenterContract.() -> Unit>()
    private var presenter: PresenterContract? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private val applicationContext by lazy {
        AppInstance.getContext()
    }

    @get:JvmName("appResources")
    private val resources by lazy { getAppContext().resources }

    /**
     * A previous presenter gets onPresenterDetached first. onPresenterAttached is always posted,
     * even when called on the main thread.
     */
    fun attachPresenter(newPresenter: PresenterContract) {
        if (presenter != null) {
            onPresenterDetached()
        }

        presenter = newPresenter

        // If detach runs before this post, the presenter is null and queued tasks stay queued.
        mainHandler.post {
            onPresenterAttached()
        }
    }

    /**
     * Run the task on presenter instance or postpone an execution until the presenter attaching
     *
     * @param task The task to run on presenter instance
     */
    protected fun runWhenPresenterAttached(task: PresenterContract.() -> Unit) {
        // Without a presenter, the task waits for the next onPresenterAttached.
        presenter?.task() ?: pendingTasks.add(task)
    }

    protected fun getPresenter(): PresenterContract? {
        return presenter
    }

    /**
     * Called on the main thread after the Presenter had been attached.
     * Runs the postponed tasks on the presenter.
     */
    protected open fun onPresenterAttached() {
        presenter?.let { p ->
            pendingTasks.forEach { task -> p.task() }
            pendingTasks.clear()
        }
    }

    final override fun detach() {
        if (presenter != null) {
            // Cleared before the hook, so onPresenterDetached sees no presenter.
            presenter = null
            onPresenterDetached()
        }
    }

    /**
     * Called when the presenter has been detached
     */
    protected open fun onPresenterDetached() {
        // May be overridden by derived classes
    }

    @Suppress("UNCHECKED_CAST")
    final override fun attach(target: Any) {
        attachPresenter(target as PresenterContract)
    }

    protected fun getAppContext() = applicationContext

    protected fun getResources() = resources
}
