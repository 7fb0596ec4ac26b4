/*
 * Data class for one Gson-parsed config block: a public version and private items, compared
 * together by equality and printed by the overridden toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeP2PSDKGenflowWindows(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeP2PSDKGenflowWindows(amisCfgVersion=$cfgVersion" +
            ", amisConfigServerCfgInvokeP2PSDKGenflowWindowsItems=$cfgItems)"
}
