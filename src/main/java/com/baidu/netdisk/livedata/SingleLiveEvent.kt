/*
 * Delivers each set value at most once: setValue raises a pending flag, and observe wraps each
 * observer so it forwards only after atomically clearing that flag.
 */
package com.baidu.netdisk.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData variant that prevents repeated dispatch of older values.
 */
class SingleLiveEvent<T>(
    private val pending: AtomicBoolean = AtomicBoolean(false)
) : MutableLiveData<T>() {

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // With several observers, only the first wrapper to run clears the flag and forwards the
        // value.
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T) {
        pending.set(true)
        super.setValue(t)
    }
}
