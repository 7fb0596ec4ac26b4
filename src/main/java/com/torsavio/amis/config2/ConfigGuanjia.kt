/*
 * Data class bound by Gson to the "cfg_version" and "cfg_list" keys; only the version is readable
 * from outside.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigGuanjia(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigGuanjia(amisCfgVersion=$cfgVersion, amisConfigGuanjiaItems=$cfgItems)"
}
