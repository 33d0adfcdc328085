/*
 * A process-wide, replaceable error hook; by default, errors passed to handleGlobalError are
 * ignored.
 */
package com.talnemex.mvp.tasks

/**
 * Settings shared by all tasks: the handler that sees every task error first.
 */
object TasksSettings {
    var globalErrorHandler: (Throwable) -> Unit = {}

    fun handleGlobalError(error: Throwable) = globalErrorHandler(error)
}
