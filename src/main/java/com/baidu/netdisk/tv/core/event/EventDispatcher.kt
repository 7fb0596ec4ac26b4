package com.baidu.netdisk.tv.core.event

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.tv.core.util.setValueSafely

/**
 * Hands a player event to its LiveData: set at once on the main thread, posted from the player's
 * own threads.
 */
object EventDispatcher {

    fun <T : Any> dispatch(liveData: MutableLiveData<T>, event: T) {
        liveData.setValueSafely(event)
    }
}
