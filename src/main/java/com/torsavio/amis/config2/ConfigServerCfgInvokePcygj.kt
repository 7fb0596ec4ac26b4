/*
 * Gson binds the JSON keys "cfg_version" and "cfg_list" here; outside code can read only the
 * version, and toString shows both fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokePcygj(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokePcygj(amisCfgVersion=$cfgVersion, amisConfigServerCfgInvokePcygjItems=$cfgItems)"
}
