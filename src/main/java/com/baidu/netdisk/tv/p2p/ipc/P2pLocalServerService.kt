/*
 * The service P2pServiceDaemon binds when told to run in the main process.
 */
package com.baidu.netdisk.tv.p2p.ipc

import com.torsavio.kotlin.extension.Tag

@Tag("P2pLocalService")
class P2pLocalServerService : P2pServerBase()
