/*
 * Gson fills this data class from the "cfg_version" and "cfg_list" keys; toString writes the
 * labels amisCfgVersion and amisConfigServerCfgActivityPadItems.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgActivityPad(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgActivityPad(amisCfgVersion=$cfgVersion, amisConfigServerCfgActivityPadItems=$cfgItems)"
}
