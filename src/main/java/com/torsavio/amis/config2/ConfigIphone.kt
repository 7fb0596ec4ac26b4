/*
 * Deserialized by Gson from "cfg_version" and "cfg_list"; the items are List<Any>, so their
 * element types depend on Gson.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigIphone(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigIphone(amisCfgVersion=$cfgVersion, amisConfigIphoneItems=$cfgItems)"
}
