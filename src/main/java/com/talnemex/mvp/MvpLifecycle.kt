package com.talnemex.mvp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Helper class to manage the lifecycle of Presenter and View.
 * The presenter is created on first use. The view is attached to it while the view is set,
 * the flag set by [setLifecycleEnabled] is off and, if [retainPresenter] is set,
 * the owner is resumed.
 * If the owner is a [ConfigChangeSource], the view stays attached while the owner is paused
 * for a configuration change.
 *
 * @param owner Lifecycle owner which is tracked
 * @param createPresenter The function to create the Presenter
 * @param retainPresenter If set to true, the view is attached only while the owner is resumed
 */

class MvpLifecycle<Presenter : PresenterContract<*>, View> private constructor(
        private val owner: LifecycleOwner,
        private val createPresenter: () -> Presenter,
        private val retainPresenter: Boolean = true
) {
    /**
     * Null when the owner does not implement ConfigChangeSource; such owners never keep the view
     * attached through a pause.
     */
    private val configSource = owner as? ConfigChangeSource
    /**
     * Queued by runOnPresenter before the presenter exists, then run once, in order, when it is
     * created.
     */
    private val pendingTasks = mutableListOf<Presenter.() -> Unit>()
    var presenter: Presenter? = null
        private set
    var view: View? = null
        private set
    private var resumed: Boolean = false
    private var enabled: Boolean = false
    private var attached: Boolean = false
    private var configChanging: Boolean = false
    /**
     * ON_DESTROY detaches the view and unregisters the observer.
     */
    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResumed()
            Lifecycle.Event.ON_PAUSE -> onPaused()
            Lifecycle.Event.ON_STOP -> onStopped()
            Lifecycle.Event.ON_DESTROY -> { detachView(); removeObserver() }
            else -> {}
        }
    }

    init {
        owner.lifecycle.addObserver(observer)
    }

    private fun attachView() {
        if (!attached) {
            view?.let {
                attached = true
                getOrCreatePresenter().attach(it)
            }
        }
    }

    private fun detachView() {
        if (attached) {
            attached = false
            presenter?.detach()
        }
    }

    private fun updateAttachment() {
        // While a configuration change is pending, attachment is frozen, so the view stays
        // attached across that pause.
        if (!configChanging) {
            if (canAttachView()) {
                attachView()
            } else {
                detachView()
            }
        }
    }

    private fun canAttachView(): Boolean {
        // A true enabled flag blocks attachment. With retainPresenter false, the resume state is
        // ignored.
        return (resumed || !retainPresenter) && !enabled && view != null
    }

    private fun getOrCreatePresenter(): Presenter {
        // The presenter is created on first attach, not when the view is set. It is stored before
        // the queued tasks run, so a task that calls runOnPresenter runs at once instead of being
        // queued.
        return presenter ?: createPresenter().also { newPresenter ->
            presenter = newPresenter
            pendingTasks.forEach { newPresenter.it() }
            pendingTasks.clear()
        }
    }

    private fun onPaused() {
        resumed = false
        // Read at pause time; true keeps the current attachment until resume or stop.
        configChanging = configSource?.isChangingConfigurations == true
        updateAttachment()
    }

    private fun onResumed() {
        resumed = true
        configChanging = false
        updateAttachment()
        configChanging = false
    }

    private fun onStopped() {
        // A stop ends any configuration-change hold, so attachment is re-evaluated against the
        // paused state.
        configChanging = false
        updateAttachment()
    }

    /**
     * Stops tracking the lifecycle of the owner
     */
    private fun removeObserver() {
        owner.lifecycle.removeObserver(observer)
    }

    /**
     * Run the task on presenter instance or postpone an execution until the presenter creation
     *
     * @param task The task to run on presenter instance
     */
    fun runOnPresenter(task: Presenter.() -> Unit) {
        // With a presenter, the call yields Unit, so the task is queued only when no presenter
        // exists yet.
        presenter?.task() ?: pendingTasks.add(task)
    }

    fun setLifecycleEnabled(enabled: Boolean) {
        if (this.enabled != enabled) {
            this.enabled = enabled
            updateAttachment()
        }
    }

    fun setView(newView: View) {
        // Detach first, because the presenter ignores attachView while attached and would keep the
        // old view.
        detachView()
        this.view = newView
        updateAttachment()
    }

    fun clearView() {
        detachView()
        this.view = null
    }

    /**
     * String-keyed shortcut for an activity; retainPresenter keeps its default of true.
     */
    constructor(
            activity: FragmentActivity,
            key: String = "default_presenter",
            createPresenter: () -> Presenter
    ) : this(activity, createPresenter.toActivityPresenterFactory(activity, key))

    companion object {
        /**
         * Create lifecycle which tracks the lifecycle of the activity
         *
         * @param retainPresenter If set to true, the view is attached only while the activity is resumed
         */
        fun <Presenter : PresenterContract<*>, View> withActivityLifecycle(
                activity: FragmentActivity,
                key: Any = "default_presenter",
                retainPresenter: Boolean = true,
                createPresenter: () -> Presenter
        ): MvpLifecycle<Presenter, View> = MvpLifecycle(
                activity,
                createPresenter.toActivityPresenterFactory(activity, key),
                retainPresenter
        )

        // retainPresenter is always left at true here, so the view attaches only while the
        // fragment is resumed.
        fun <Presenter : PresenterContract<*>, View> withFragmentLifecycle(
                fragment: Fragment,
                key: Any = "default_presenter",
                createPresenter: () -> Presenter
        ): MvpLifecycle<Presenter, View> = MvpLifecycle(
                fragment,
                createPresenter.toFragmentPresenterFactory(fragment, key)
        )
    }
}
