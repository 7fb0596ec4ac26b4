/*
 * Data class holding a Gson-read version number and an untyped private item list, both shown by
 * the custom toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigIphone0Skin(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigIphone0Skin(amisCfgVersion=$cfgVersion, amisConfigIphone0SkinItems=$cfgItems)"
}
