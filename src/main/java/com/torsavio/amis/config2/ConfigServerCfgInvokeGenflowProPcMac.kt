/*
 * Data class deserialized by Gson: "cfg_version" becomes a Long and "cfg_list" a private
 * List<Any>, so element types follow Gson's defaults.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeGenflowProPcMac(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeGenflowProPcMac(amisCfgVersion=$cfgVersion" +
            ", amisConfigServerCfgInvokeGenflowProPcMacItems=$cfgItems)"
}
