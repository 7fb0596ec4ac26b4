/*
 * Passes the device's current network state to callbacks. Whenever the receiver gets a broadcast,
 * it reads the active network from the connectivity service and hands it, possibly null, to each
 * listener in the set.
 */
package com.baidu.abtest.transmite.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher

import java.util.concurrent.CopyOnWriteArraySet

object NetworkMonitor {
    /**
     * A copy-on-write set is iterated over a snapshot, so listeners added or removed during a
     * notification do not disturb that pass.
     */
    private val listeners = CopyOnWriteArraySet<(NetworkInfo?) -> Unit>()

    fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        return (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
    }

    fun notifyListeners(connectivityInfo: NetworkInfo?) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            (iterator.next())(connectivityInfo)
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Errors from the lookup or from any listener go to the crash handler instead of
            // leaving onReceive; an error ends the pass, and later listeners are not called.
            try {
                notifyListeners(getActiveNetworkInfo(context))
            } catch (throwable: Throwable) {
                GaeaExceptionCatcher.handler(throwable)
            }
        }
    }
}
