/*
 * Returned by a task's execute; TaskExecutor calls cancel on it when a task is replaced or
 * unbound.
 */
package com.talnemex.mvp.tasks

/**
 * Handle of a running task, used to cancel it.
 */
interface TaskHandle {
    fun cancel()
}
