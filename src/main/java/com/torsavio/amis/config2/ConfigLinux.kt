/*
 * Gson binds "cfg_version" to a Long and "cfg_list" to a private List<Any> in this data class.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigLinux(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigLinux(amisCfgVersion=$cfgVersion, amisConfigLinuxItems=$cfgItems)"
}
