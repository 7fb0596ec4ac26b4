/*
 * Maps the JSON keys "cfg_version" and "cfg_list" into a data class whose private untyped item
 * list is visible only through equality and toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeP2PSDKAndroid(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeP2PSDKAndroid(amisCfgVersion=$cfgVersion" +
            ", amisConfigServerCfgInvokeP2PSDKAndroidItems=$cfgItems)"
}
