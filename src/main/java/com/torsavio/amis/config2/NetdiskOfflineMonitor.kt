/*
 * Config block pairing a public cfg_version with a cfg_list that Gson decodes into typed
 * NetdiskOfflineMonitorItem entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NetdiskOfflineMonitor(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    val items: List<NetdiskOfflineMonitorItem>
) {
    override fun toString(): String {
        return "NetdiskOfflineMonitor(amisCfgVersion=$version, amisNetdiskOfflineMonitorItems=$items)"
    }
}
