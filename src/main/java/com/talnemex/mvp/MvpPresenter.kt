/*
 * Extends MvpPresenterBase with view-side helpers. On attach, it hands itself to a view
 * implementing ViewContract, attaches bound child presenters to the subviews their lookups return,
 * and then runs the view tasks queued while no view was present. On detach, children are detached
 * first, then a Detachable view.
 */
package com.talnemex.mvp

import com.talnemex.libcommonutils.UiThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class MvpPresenter<ViewContract> : MvpPresenterBase<ViewContract>() {
    private class ChildBinding<ParentViewContract, ChildPresenter : MvpPresenter<ChildViewContract>, ChildViewContract>(
            private val presenter: ChildPresenter,
            private val findView: ParentViewContract.() -> ChildViewContract?
    ) {
        fun attachChild(parentView: ParentViewContract?) {
            // If the parent is null or the lookup returns null, the child gets null, which
            // attachView ignores unless the child cleared its view-required flag.
            presenter.attachView(parentView?.findView())
        }

        fun detachChild() {
            presenter.detach()
        }
    }

    private val applicationContext by lazy {
        AppInstance.getContext()
    }

    @get:JvmName("appResources")
    private val resources by lazy { getAppContext().resources }

    private val pendingViewTasks = mutableListOf<ViewContract.() -> Unit>()
    private val childBindings = mutableListOf<ChildBinding<ViewContract, *, *>>()

    override fun onViewAttached() {
        super.onViewAttached()
        view?.let { v ->
            if (v is com.talnemex.mvp.ViewContract<*>) {
                v.attach(this)
            }
            childBindings.forEach { it.attachChild(v) }
            // Queued tasks run after the children attach, and the list is cleared only after all
            // of them have run.
            pendingViewTasks.forEach { it(v) }
            pendingViewTasks.clear()
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // The view is still set here, because the base class clears it only after this hook
        // returns.
        childBindings.forEach { it.detachChild() }
        (view as? Detachable)?.detach()
    }

    protected fun <Presenter : MvpPresenter<ChildViewContract>, ChildViewContract> bindChildNoUi(
            childPresenter: Presenter
    ): Presenter {
        // The lookup always returns null, so this child attaches only if it does not require a
        // view.
        childPresenter.bindChildTo<Presenter, ChildViewContract> { null }
        return childPresenter
    }

    protected fun <Presenter : MvpPresenter<ChildViewContract>, ChildViewContract> Presenter.bindChildTo(
            findView: ViewContract.() -> ChildViewContract?
    ): Presenter {
        this@MvpPresenter.childBindings.add(ChildBinding(this, findView))
        return this
    }

    protected fun runWhenViewAttached(task: ViewContract.() -> Unit) {
        // With a view attached the task runs now; otherwise it waits for the next onViewAttached.
        view?.task() ?: pendingViewTasks.add(task)
    }

    protected val attachedView: ViewContract?
        get() = view

    protected fun setRequiresView(required: Boolean) {
        setViewRequired(required)
    }

    protected suspend fun suspendWithView(task: ViewContract.() -> Unit) {
        withContext(Dispatchers.Main) {
            // The view is read on the main thread, so if it was detached after the call, the task
            // is skipped.
            view?.also(task)
        }
    }

    /**
     * Runs the task with the attached view on the UI thread, if a view is attached at that moment
     */
    protected fun runOnUiThreadWithView(task: ViewContract.() -> Unit) {
        UiThreadUtils.runOnUiThread(Runnable {
            view?.task()
        })
    }

    protected fun getAppContext() = applicationContext

    protected fun getResources() = resources
}
