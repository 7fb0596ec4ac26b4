/*
 * Registers login and logout broadcast receivers on the application context, accepting only
 * senders that hold the broadcast permission.
 */
package com.baidu.netdisk

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Handler
import com.baidu.netdisk.kernel.BaseApplication

fun registerLoginReceiver(loginReceiver: BroadcastReceiver) {
    val intentFilter = IntentFilter("com.baidu.netdisk.ACTION_LOGIN")
    // Handler() uses the calling thread's looper, so call from a looper thread; onReceive runs
    // there.
    BaseApplication.getContext().registerReceiver(loginReceiver, intentFilter,"com.baidu.netdisk.tv.permission.BROADCAST", Handler())
}

fun registerLogoutReceiver(logoutReceiver: BroadcastReceiver) {
    val intentFilter = IntentFilter("com.baidu.netdisk.ACTION_LOGOUT")
    BaseApplication.getContext().registerReceiver(logoutReceiver, intentFilter,"com.baidu.netdisk.tv.permission.BROADCAST", Handler())
}
