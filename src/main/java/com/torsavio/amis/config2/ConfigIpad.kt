/*
 * Gson target data class for one config block; the toString override prints labels that differ
 * from the property names.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigIpad(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigIpad(amisCfgVersion=$cfgVersion, amisConfigIpadItems=$cfgItems)"
}
