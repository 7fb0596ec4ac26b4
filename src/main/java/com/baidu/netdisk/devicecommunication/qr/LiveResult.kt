/*
 * Extension that turns a LiveData of service results into a one-shot callback bound to the owner's
 * lifecycle.
 */
package com.baidu.netdisk.devicecommunication.qr

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.torsavio.kotlin.service.Result

/**
 * Hands the first result of a service call to [onResult] while [owner] is active, then stops
 * observing (each call answers once). A null LiveData (the call could not be made) never answers.
 */
internal fun <T> LiveData<Result<T>>?.observeResult(owner: LifecycleOwner, onResult: (Result<T>) -> Unit) {
    val liveData = this ?: return
    liveData.observe(owner, object : Observer<Result<T>> {
        override fun onChanged(value: Result<T>) {
            // The observer removes itself before calling onResult, so a later emission, even one
            // triggered inside the callback, never reaches onResult again.
            liveData.removeObserver(this)
            onResult(value)
        }
    })
}
