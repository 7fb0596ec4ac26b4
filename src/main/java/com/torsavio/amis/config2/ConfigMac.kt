/*
 * Data class for one JSON config block: a public version number and private untyped items, both
 * printed by toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigMac(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigMac(amisCfgVersion=$cfgVersion, amisConfigMacItems=$cfgItems)"
}
