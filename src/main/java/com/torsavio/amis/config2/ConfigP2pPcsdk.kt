/*
 * Maps "cfg_version" and "cfg_list" through Gson; outside code can read only the version, while
 * the items appear in toString output.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigP2pPcsdk(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigP2pPcsdk(amisCfgVersion=$cfgVersion, amisConfigP2pPcsdkItems=$cfgItems)"
}
