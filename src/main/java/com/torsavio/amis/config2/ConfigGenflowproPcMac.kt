/*
 * Holds a Gson-parsed payload in a data class: a Long "cfg_version" plus the untyped "cfg_list"
 * entries, which stay private.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigGenflowproPcMac(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigGenflowproPcMac(amisCfgVersion=$cfgVersion, amisConfigGenflowproPcMacItems=$cfgItems)"
}
