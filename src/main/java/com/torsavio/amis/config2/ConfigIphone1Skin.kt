/*
 * Data class matching the "cfg_version" and "cfg_list" JSON keys; the items are private and
 * reachable only through equality and toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigIphone1Skin(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigIphone1Skin(amisCfgVersion=$cfgVersion, amisConfigIphone1SkinItems=$cfgItems)"
}
