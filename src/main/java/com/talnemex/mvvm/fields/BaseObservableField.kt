/*
 * LiveData holding an initial value. With distinct set, writes equal to the current value are
 * dropped, and posts go through setValue.
 */
package com.talnemex.mvvm.fields

import androidx.lifecycle.MutableLiveData
import com.talnemex.libcommonutils.MainThreadExecutor

abstract class BaseObservableField<T>(value: T, private val distinct: Boolean) : MutableLiveData<T>(value) {

    override fun postValue(value: T) = MainThreadExecutor.execute { setValue(value) }

    override fun setValue(value: T) {
        if (!distinct || value != super.getValue())
            super.setValue(value)
    }
}
