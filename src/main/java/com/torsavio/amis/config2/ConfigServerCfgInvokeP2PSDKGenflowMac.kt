/*
 * Gson fills this data class from "cfg_version" as a Long and "cfg_list" as List<Any>; toString
 * joins two string pieces using its own labels.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeP2PSDKGenflowMac(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeP2PSDKGenflowMac(amisCfgVersion=$cfgVersion" +
            ", amisConfigServerCfgInvokeP2PSDKGenflowMacItems=$cfgItems)"
}
