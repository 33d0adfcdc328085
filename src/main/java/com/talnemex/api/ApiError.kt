package com.talnemex.api

/**
 * A failed API call: [code] is the HTTP status of an error answer, null when no answer came.
 */
class ApiError(message: String, val code: Int? = null, cause: Throwable? = null) : RuntimeException(message, cause) {
    /** Offline means the server could not be reached; an error answer is not offline */
    fun isOfflineError() = code == null
}
