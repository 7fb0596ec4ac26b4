/*
 * Gson target data class: a readable version number plus private untyped items, and a toString
 * built from two joined string pieces.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeLinuxP2psdk(
    @SerializedName("cfg_version") val cfgVersion: Long,
    @SerializedName("cfg_list") private val cfgItems: List<Any>
) {
    override fun toString(): String =
        "ConfigServerCfgInvokeLinuxP2psdk(amisCfgVersion=$cfgVersion" +
            ", amisConfigServerCfgInvokeLinuxP2psdkItems=$cfgItems)"
}
