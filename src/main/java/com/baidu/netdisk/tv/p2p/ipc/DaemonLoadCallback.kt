/*
 * Marks the daemon bound and fires its onServerStart hook once the service reports that the
 * library load has finished.
 */
package com.baidu.netdisk.tv.p2p.ipc

import com.torsavio.kotlin.extension.d

class DaemonLoadCallback(private val daemon: P2pServiceDaemon) : ILoadP2PCallback.Stub() {

    override fun onLoad() {
        "Load library finished".d()
        daemon.serviceBound = true

        daemon.onServerStart?.invoke()
    }
}
