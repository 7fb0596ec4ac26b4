/*
 * Deserialized by Gson from "cfg_version" and "cfg_list"; the items stay private, so callers read
 * only the version unless they use toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeP2PSDKIPhone(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeP2PSDKIPhone(amisCfgVersion=$cfgVersion" +
            ", amisConfigServerCfgInvokeP2PSDKIPhoneItems=$cfgItems)"
}
