/*
 * Bound service base whose binder lets a client ask for the P2P library to be loaded. onBind
 * returns a new P2pKServiceBinder; if building it throws, the error goes to GaeaExceptionCatcher
 * and null is returned. The binder's loadP2pKService hands off to the service's own method. That
 * method sets the SDK's Android context and then starts a P2pLoadTask, which calls the listener
 * back when it ends.
 */
package com.baidu.netdisk.tv.p2p.ipc

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.baidu.library.P2P
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("P2pKService")
abstract class P2pServerBase : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return try {
            "${javaClass.simpleName} binding".d()
            P2pKServiceBinder()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
            null
        }
    }

    inner class P2pKServiceBinder : IP2pKService.Stub() {
        override fun loadP2pKService(listener: ILoadP2PCallback) {
            this@P2pServerBase.loadP2pKService(listener)
        }
    }

    fun loadP2pKService(listener: ILoadP2PCallback) {
        "${javaClass.simpleName} load library start".d()
        // The context is set before the load task starts.
        P2P.getInstance().setAndroidContext(AppContextHolder.applicationContext)
        P2pLoadTask(listener).start()
    }
}
