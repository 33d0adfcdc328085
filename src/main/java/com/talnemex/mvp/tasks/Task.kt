package com.talnemex.mvp.tasks

/**
 * Execute asynchronous task
 */
interface Task {
    /**
     * Key is used to detect the same tasks
     */
    val key: Any

    /**
     * This property describes the policy that should be applied in case of conflicts.
     * If there is already execute same task by [key]
     */
    val conflictStrategy: ConflictResolvingStrategy

    /**
     * Start asynchronous execution of the task
     * @param onFinished Callback that should be called when execution is finished
     */
    fun execute(onFinished: () -> Unit): TaskHandle
}
