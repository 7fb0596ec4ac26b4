/*
 * Contract for a peer-to-peer component covering start, reset, availability, connecting by a
 * settings string, and a nullable peer id and SDK version.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import com.baidu.netdisk.tv.servicecontext.IApplicationService

interface IP2PService : IApplicationService {
    fun startP2P()

    fun isAvailable(): Boolean

    fun getPeerId(): String?

    fun resetP2P()

    fun getSdkVersion(): String?

    fun connectPeer(settings: String?)
}
