/*
 * Passes content changes for one key to a callback on the main thread.
 */
package com.bralatec.library.objectpersistence.process

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import com.bralatec.library.objectpersistence.utils.CallerLocator

class KeyChangeObserver(private val context: Context,
                        private val key: String,
                        onChange: (String) -> Unit) : ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * The callback is held weakly, so the caller must keep its own strong reference or later
     * changes are dropped.
     */
    private val listenerRef = WeakReference(onChange)

    override fun onChange(selfChange: Boolean) {
        CallerLocator.callerLog { "onChange key=$key selfChange=$selfChange" }
        listenerRef.get()?.invoke(key)
    }
}
