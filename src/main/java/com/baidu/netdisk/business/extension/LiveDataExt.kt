/*
 * Gives MutableLiveData a single setter usable from any thread, chosen by whether the caller runs
 * on the main looper.
 */
package com.baidu.netdisk.business.extension

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * 可以在主线程和子线程中调用的setValue方法
 * 子线程 postValue
 * 主线程 setValue
 */
fun <T : Any> MutableLiveData<T>.setValueSafely(newValue: T) {
    // setValue is only legal on the main thread; postValue from other threads delivers
    // asynchronously, and posts made before delivery collapse to the latest value.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        setValue(newValue)
    } else {
        postValue(newValue)
    }
}

/**
 * The same, called as setValueSafely(liveData, value).
 */
@JvmName("setValueSafelyOf")
fun <T : Any> setValueSafely(liveData: MutableLiveData<T>, newValue: T) {
    // Both functions compile to a static method taking the LiveData first, so @JvmName is needed
    // to keep their JVM signatures apart.
    liveData.setValueSafely(newValue)
}
