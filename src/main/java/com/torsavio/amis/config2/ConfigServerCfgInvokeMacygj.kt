/*
 * Data class bound by Gson to "cfg_version" and "cfg_list"; only the version is exposed, and
 * toString shows both under custom labels.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeMacygj(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeMacygj(amisCfgVersion=$cfgVersion, amisConfigServerCfgInvokeMacygjItems=$cfgItems)"
}
