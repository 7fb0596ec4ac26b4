/*
 * The service P2pServiceDaemon binds when told to run in the p2p process.
 */
package com.baidu.netdisk.tv.p2p.ipc

import com.torsavio.kotlin.extension.Tag

@Tag("P2pIpcService")
class P2pIpcServerService : P2pServerBase()
