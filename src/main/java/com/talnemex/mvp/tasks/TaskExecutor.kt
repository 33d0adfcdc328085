/*
 * Tracks each running task by key in a map guarded by its own lock, storing whether the task is
 * view-bound and its handle. start resolves a same-key conflict, registers the entry, then
 * executes the task with a completion callback that removes the entry. Setting state to ALIVE
 * cancels every view-bound entry.
 */
package com.talnemex.mvp.tasks

import com.talnemex.mvp.tasks.coroutines.CoroutineTask
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the tasks of one presenter. Tasks of one key are resolved by the new task's
 * [ConflictResolvingStrategy]; tasks started through [runWhileViewAttached] are cancelled when the
 * state goes back to [State.ALIVE].
 */
class TaskExecutor {
    enum class State {
        ALIVE,
        VIEW_ATTACHED
    }

    private class Running(val viewBound: Boolean) {
        var handle: TaskHandle? = null
    }

    private val running = mutableMapOf<Any, Running>()

    var state: State = State.ALIVE
        set(value) {
            field = value
            if (value == State.ALIVE) {
                // Keys are copied inside the lock and cancelled outside it, because cancel takes
                // the lock itself.
                synchronized(running) { running.filterValues { it.viewBound }.keys.toList() }.forEach { cancel(it) }
            }
        }

    fun launch(task: Task) = start(task, false, task.conflictStrategy)

    /** A task of the same key that is still running wins over this one */
    fun launchUnique(task: Task) = start(task, false, ConflictResolvingStrategy.KEEP_FIRST)

    fun cancel(key: Any) {
        // The entry is removed before it is cancelled, so its completion callback later finds no
        // entry, or a newer task's entry, and leaves the map alone.
        synchronized(running) { running.remove(key) }?.handle?.cancel()
    }

    fun runWhilePresenterAlive(key: Any, onConflict: ConflictResolvingStrategy, block: suspend CoroutineScope.() -> Unit) =
        launch(CoroutineTask(key, onConflict, block))

    fun runWhileViewAttached(key: Any, onConflict: ConflictResolvingStrategy, block: suspend CoroutineScope.() -> Unit) {
        if (state == State.VIEW_ATTACHED) {
            start(CoroutineTask(key, onConflict, block), true, onConflict)
        }
    }

    private fun start(task: Task, viewBound: Boolean, strategy: ConflictResolvingStrategy) {
        val key = task.key
        if (synchronized(running) { running.containsKey(key) }) {
            // KEEP_FIRST drops the new task without starting it; KEEP_LAST cancels the running
            // task and goes on.
            if (strategy == ConflictResolvingStrategy.KEEP_FIRST) return
            cancel(key)
        }
        val entry = Running(viewBound)
        synchronized(running) { running[key] = entry }
        // The task may finish before execute returns, even on another thread
        entry.handle = task.execute {
            // Removes only its own entry: if a newer task has taken the key, the identity check
            // keeps that task registered.
            synchronized(running) { if (running[key] === entry) running.remove(key) }
        }
    }
}
