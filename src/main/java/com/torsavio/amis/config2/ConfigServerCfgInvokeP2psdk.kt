/*
 * Data class tying "cfg_version" and "cfg_list" to a Long and a private untyped list; toString
 * prints both under its own labels.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeP2psdk(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeP2psdk(amisCfgVersion=$cfgVersion, amisConfigServerCfgInvokeP2psdkItems=$cfgItems)"
}
