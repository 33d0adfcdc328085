package com.talnemex.mvp

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.inflater.ViewInflater

/**
 * Base class of MvpFragments which inflates the view from a layout resource
 */
abstract class MvpFragment<TPresenter : PresenterContract<*>, TView> : MvpFragmentBase<TPresenter, TView>() {
    protected abstract fun getLayoutResId(): Int
    protected abstract fun inflateView(inflatedView: View?, activity: FragmentActivity): TView

    /**
     * Final, so subclasses give only the layout id and the mapping; inflateView takes a nullable
     * root.
     */
    final override fun createView(inflater: ViewInflater, activity: FragmentActivity) =
            inflateView(inflater.inflate(getLayoutResId()), activity)
}
