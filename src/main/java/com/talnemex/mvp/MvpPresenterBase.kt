package com.talnemex.mvp

import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.Task
import com.talnemex.mvp.tasks.TaskExecutor
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/**
 * Base class of the presenter.
 * By default, view is required and while a view is attached, further [attachView] calls
 * are ignored.
 *
 * @param ViewContract Type of view that will be bound to the presenter.
 */
abstract class MvpPresenterBase<ViewContract> : PresenterContract<ViewContract> {
    private var viewRequired: Boolean = true
    var view: ViewContract? = null
        private set
    private var attached = false
    private val taskExecutor = TaskExecutor()
    /**
     * Conflated, so a new subscriber sees only the latest state, false until the first attach.
     */
    private val attachedChannel: BroadcastChannel<Boolean> = ConflatedBroadcastChannel<Boolean>().apply {
        offer(false)
    }

    protected open fun onViewAttached() {
        // May be overridden by derived classes
    }

    protected open fun onViewDetached() {
        // May be overridden by derived classes
    }

    init {
        Log.debug(this) { "init" }
    }

    fun attachView(newView: ViewContract?) {
        // Further attaches are ignored until detach, so swapping views needs detach first.
        if (attached) return
        // While a view is required, a null view leaves the presenter detached.
        if (viewRequired && newView == null) return
        Log.debug(this) { "attach" }

        // State, view and flag are all set before the channel and hook, so onViewAttached sees a
        // fully attached presenter.
        taskExecutor.state = TaskExecutor.State.VIEW_ATTACHED
        this.view = newView
        attached = true
        attachedChannel.offer(true)
        onViewAttached()
    }

    protected fun cancelKeyedTask(key: Any) {
        taskExecutor.cancel(key)
    }

    protected fun getTaskExecutor() = taskExecutor

    protected fun isAttached() = attached

    protected fun getAttachedChannel() = attachedChannel

    final override fun detach() {
        if (!attached) return

        Log.debug(this) { "detach" }
        // The hook runs while the view is still set, so subclasses can reach it; the executor
        // returns to ALIVE last.
        onViewDetached()
        attachedChannel.offer(false)
        attached = false
        view = null
        taskExecutor.state = TaskExecutor.State.ALIVE
    }

    protected fun launchTask(task: Task) {
        taskExecutor.launch(task)
    }

    /**
     * Launch a task that will be run until presenter is alive
     *
     * @param key A task identifier, a new object by default.
     *            It will be used to find the conflicting tasks.
     * @param onConflict The way to resolve a conflict with a task of the same key
     * @param block The code of the task
     */
    protected fun runWhilePresenterAlive(key: Any = Any(), onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST, block: suspend CoroutineScope.() -> Unit) {
        taskExecutor.runWhilePresenterAlive(key, onConflict, block)
    }


    /**
     * Launch the task as a unique task
     */
    protected fun launchUniqueTask(task: Task) {
        taskExecutor.launchUnique(task)
    }

    /**
     * Launch a task that will be run until view is attached
     *
     * @param key A task identifier, a new object by default.
     *            It will be used to find the conflicting tasks.
     * @param onConflict The way to resolve a conflict with a task of the same key
     * @param block The code of the task
     */
    protected fun runWhileViewAttached(key: Any = Any(), onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST, block: suspend CoroutineScope.() -> Unit) {
        taskExecutor.runWhileViewAttached(key, onConflict, block)
    }

    fun setViewRequired(required: Boolean) {
        // Only later attachView calls are affected; a current attachment is kept.
        viewRequired = required
    }

    @Suppress("UNCHECKED_CAST")
    final override fun attach(target: Any?) {
        // ViewContract is erased at runtime, so this cast is not checked here.
        attachView(target as ViewContract)
    }
}
