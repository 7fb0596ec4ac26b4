/*
 * Binds one of two P2P services, chosen by process, and asks it to load the library once
 * connected. DaemonLoadCallback then sets serviceBound and invokes onServerStart. startKService
 * does nothing while serviceBound is true. On a disconnect, serviceBound is cleared and a rebind
 * is posted on the main looper after 200 ms. There are at most five such retries over the object's
 * life, because retryCount is never reset.
 */
package com.baidu.netdisk.tv.p2p.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.baidu.netdisk.AppContextHolder
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.i

/**
 * 重启服务模版
 */
@Tag("P2pServiceDaemon")
class P2pServiceDaemon(val onServerStart: (() -> Unit)? = null) {
    /**
     * Stored so that retries bind the same service as the first call.
     */
    private var inP2pProcess: Boolean = false

    /**
     * Set true by DaemonLoadCallback after the library load ends, not when the connection is made.
     */
    var serviceBound: Boolean = false
    private var retryCount = 0

    private val connection = object : ServiceConnection {
        // The binder is the P2pKServiceBinder itself in this process and a proxy to it from the p2p
        // process; either one loads.
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            "P2p k-service bound, start load library".d()
            IP2pKService.Stub.asInterface(binder)?.loadP2pKService(
                DaemonLoadCallback(
                    this@P2pServiceDaemon
                )
            )
        }

        override fun onServiceDisconnected(className: ComponentName) {
            serviceBound = false
            scheduleRetry()
            "P2p k-service unbound, starting delayed".d()
        }
    }

    fun startKService(inP2pProcess: Boolean) {
        if (serviceBound) {
            return
        }

        this.inP2pProcess = inP2pProcess
        // Any exception while building the intent or binding is logged by message and not
        // rethrown.
        runCatching {
            val process = if (inP2pProcess) "p2p" else "main"
            "Start p2p k-service in $process process".i()

            val service = if (inP2pProcess) {
                P2pIpcServerService::class.java
            } else {
                P2pLocalServerService::class.java
            }

            val intent = Intent(
                AppContextHolder.applicationContext,
                service
            )

            // BIND_AUTO_CREATE creates the service if it is not already running.
            AppContextHolder.applicationContext.bindService(
                intent,
                connection,
                Context.BIND_AUTO_CREATE
            )
        }.onFailure {
            it.message.e()
        }
    }

    private fun scheduleRetry() {
        // Post-increment lets retries run for counts 0 through 4, which is five retries; the sixth
        // disconnect returns without scheduling another.
        if (retryCount++ >= 5) {
            return
        }

        Handler(Looper.getMainLooper()).postDelayed({
            startKService(inP2pProcess)
            
            "Restart p2p k-service in ${if (inP2pProcess) "p2p" else "main"} process".i()
        }, 200)
    }

}
