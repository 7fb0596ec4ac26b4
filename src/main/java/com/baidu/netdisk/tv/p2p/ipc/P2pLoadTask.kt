/*
 * Task named LoadP2P that runs P2pServerManager.start and then calls the listener, whether or not
 * the library actually loaded.
 */
package com.baidu.netdisk.tv.p2p.ipc

import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.p2p.client.P2pServerManager
import com.torsavio.kotlin.extension.d

class P2pLoadTask(private val listener: ILoadP2PCallback) : PeriodicReportTask("LoadP2P") {

    override fun performExecute() {
        P2pServerManager.start()

        listener.onLoad()

        "${javaClass.simpleName} load library end".d()
    }
}
