package com.talnemex.mvp

/**
 * Contract of the presenter
 */
interface PresenterContract<V> : Detachable {
    /**
     * The target may be null; MvpPresenterBase accepts null only when no view is required.
     */
    fun attach(target: Any?)
}
