package com.talnemex.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.inflater.ViewInflater
import com.talnemex.mvp.inflater.ViewWrapper

/**
 * Base class of MvpFragments which holds the lifecycle object, and provides [mvpLifecycle] property
 *
 * @param TPresenter Presenter or contract of the presenter that will be managed by the lifecycle object
 *
 * @param TView View that will be managed by the lifecycle object
 */
abstract class MvpFragmentBase<TPresenter : PresenterContract<*>, TView>() : Fragment() {
    /**
     * Built lazily, so the observer is added to the fragment lifecycle on first access rather than
     * when the fragment is constructed.
     */
    protected open val mvpLifecycle: MvpLifecycle<TPresenter, TView> by lazy {
        MvpLifecycle.withFragmentLifecycle<TPresenter, TView>(
            this,
            createPresenter = ::createPresenter
        )
    }

    val presenter: TPresenter?
        get() = mvpLifecycle.presenter

    /**
     * Keeps the view detached while the fragment is hidden or not visible to the user
     */
    private fun updateLifecycleEnabled() {
        // Passing true keeps the view detached; being hidden or not visible to the user are each
        // enough.
        mvpLifecycle.setLifecycleEnabled(isHidden || !userVisibleHint)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view is released, so the presenter does not hold a destroyed view; the
        // presenter stays in the lifecycle object.
        mvpLifecycle.clearView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateLifecycleEnabled()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateLifecycleEnabled()
    }

    protected abstract fun createPresenter(): TPresenter
    protected abstract fun createView(wrapper: ViewInflater, activity: FragmentActivity): TView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no activity, no view is created or set, and an empty View is returned so the
        // fragment still has a root.
        return activity?.let {
            createViewWrapper(inflater).also { wrapper ->
                mvpLifecycle.setView(createView(wrapper, it))
            }.rootView()
        } ?: View(inflater.context)
    }

    protected open fun createViewWrapper(inflater: LayoutInflater) = ViewWrapper(inflater)
}
