/*
 * Holds one JSON config block bound through the "cfg_version" and "cfg_list" keys; equality and
 * hashing cover both fields, and toString concatenates two literals.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeGenflowProPcWindows(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeGenflowProPcWindows(amisCfgVersion=$cfgVersion" +
            ", amisConfigServerCfgInvokeGenflowProPcWindowsItems=$cfgItems)"
}
