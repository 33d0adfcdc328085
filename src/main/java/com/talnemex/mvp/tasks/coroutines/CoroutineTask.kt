/*
 * Runs a suspend block as a Task whose conflict strategy is chosen by the caller. In the default
 * mode, execute launches the block in GlobalScope and calls onFinished when the job completes.
 * That happens whether the job succeeds, fails or is cancelled. Uncaught errors go to the global
 * error handler.
 */
package com.talnemex.mvp.tasks.coroutines

import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.Task
import com.talnemex.mvp.tasks.TaskHandle
import com.talnemex.mvp.tasks.TasksSettings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CoroutineTask(
        override val key: Any,
        onConflict: ConflictResolvingStrategy,
        private val block: suspend CoroutineScope.() -> Unit
) : Task {
    override val conflictStrategy: ConflictResolvingStrategy = onConflict

    override fun execute(onFinished: () -> Unit): TaskHandle {
        val errorHandler = CoroutineExceptionHandler { _, error -> TasksSettings.globalErrorHandler(error) }
        return if (runsBlocking) {
            // Synchronous mode: the block completes on the calling thread before returning
            runBlocking(errorHandler, block)
            // The block has already finished here, so the handle wraps a new Job, and cancelling
            // it does not touch the work.
            CoroutineJobHandle(Job()).apply {
                onFinished()
            }
        } else {
            GlobalScope.launch(errorHandler, block = block).apply {
                invokeOnCompletion {
                    onFinished()
                }
            }.let { CoroutineJobHandle(it) }
        }
    }

    companion object {
        /**
         * Shared by every CoroutineTask; when true, execute runs the block synchronously.
         */
        private var runsBlocking = false
    }
}
