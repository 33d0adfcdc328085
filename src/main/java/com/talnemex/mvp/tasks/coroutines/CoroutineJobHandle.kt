/*
 * Lets a coroutine Job be cancelled through TaskHandle, and cancel does nothing once the job is
 * cancelled or completed.
 */
package com.talnemex.mvp.tasks.coroutines

import com.talnemex.mvp.tasks.TaskHandle
import kotlinx.coroutines.Job

class CoroutineJobHandle(private val job: Job) : TaskHandle {

    override fun cancel() {
        if (!job.isCancelled && !job.isCompleted) {
            job.cancel()
        }
    }
}
