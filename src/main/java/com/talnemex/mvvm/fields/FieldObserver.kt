/*
 * Observer type accepted by NonNullObservableField.observeNonNull, restating onChanged with value
 * T.
 */
package com.talnemex.mvvm.fields

import androidx.lifecycle.Observer

interface FieldObserver<T> : Observer<T> {
    override fun onChanged(value: T)
}
