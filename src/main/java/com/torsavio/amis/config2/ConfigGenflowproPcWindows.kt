/*
 * Carries one JSON config block as a data class: Gson binds "cfg_version" to a Long and "cfg_list"
 * to a private untyped list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigGenflowproPcWindows(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigGenflowproPcWindows(amisCfgVersion=$cfgVersion, amisConfigGenflowproPcWindowsItems=$cfgItems)"
}
