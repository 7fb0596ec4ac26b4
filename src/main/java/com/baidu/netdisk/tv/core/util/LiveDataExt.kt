/*
 * Off the main thread the value is posted, so it lands after this call returns, and only the last
 * of several quick posts is delivered.
 */
package com.baidu.netdisk.tv.core.util

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * LiveData 能在主线程直接赋值（setValue），在子线程则走 postValue。
 */
fun <T : Any> MutableLiveData<T>.setValueSafely(newValue: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = newValue
    } else {
        postValue(newValue)
    }
}
