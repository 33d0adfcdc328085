/*
 * LiveData field for non-null types that inherits the initial value and distinct filtering.
 * getValue asserts that the stored value is non-null. The other overrides only forward to the
 * superclass with Observer and value types narrowed to T.
 */
package com.talnemex.mvvm.fields

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class NonNullObservableField<T : Any>(value: T, distinct: Boolean) : BaseObservableField<T>(value, distinct) {

    /**
     * Throws NullPointerException if the stored value is ever null.
     */
    override fun getValue(): T = super.getValue()!!

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
    }

    override fun postValue(value: T) {
        super.postValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        super.removeObserver(observer)
    }

    override fun setValue(value: T) {
        super.setValue(value)
    }

    /**
     * Same as observe, but accepts only a FieldObserver.
     */
    fun observeNonNull(owner: LifecycleOwner, observer: FieldObserver<in T>) =
            super.observe(owner, observer)
}
