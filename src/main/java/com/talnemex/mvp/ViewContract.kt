package com.talnemex.mvp

/**
 * Common interface for views that allows any object implement the view and attach
 * any presenter to it
 */

interface ViewContract<P> : Detachable {
    /**
     * MvpPresenter calls this with itself when its view implements this interface.
     */
    fun attach(target: Any)
}
