/*
 * Presenter factories that keep each presenter under a key in the owner's PresenterStore
 * ViewModel, so the same instance comes back after the activity or fragment is recreated. The
 * store detaches Detachable presenters when its owner is finally cleared.
 */
package com.talnemex.mvp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Keeps presenters by key in a ViewModel, so they outlive the owner's recreation.
 */
class PresenterStore : ViewModel() {
    val presenters = mutableMapOf<Any, Any?>()

    override fun onCleared() {
        presenters.values.forEach { (it as? Detachable)?.detach() }
        presenters.clear()
    }
}

@Suppress("UNCHECKED_CAST")
private fun <Presenter> (() -> Presenter).keptIn(owner: ViewModelStoreOwner, key: Any): () -> Presenter = {
    val store = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory()).get(PresenterStore::class.java)
    store.presenters.getOrPut(key) { this() } as Presenter
}

fun <Presenter> (() -> Presenter).toActivityPresenterFactory(activity: FragmentActivity, key: Any) = keptIn(activity, key)

fun <Presenter> (() -> Presenter).toFragmentPresenterFactory(fragment: Fragment, key: Any) = keptIn(fragment, key)
