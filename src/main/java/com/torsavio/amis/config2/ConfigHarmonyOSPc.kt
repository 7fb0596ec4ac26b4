/*
 * Maps the JSON keys "cfg_version" and "cfg_list" into a data class; equality compares both, while
 * the items list stays private.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigHarmonyOSPc(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigHarmonyOSPc(amisCfgVersion=$cfgVersion, amisConfigHarmonyOSPcItems=$cfgItems)"
}
