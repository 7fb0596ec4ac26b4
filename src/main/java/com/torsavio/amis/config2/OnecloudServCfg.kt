/*
 * Pairs a config block's numeric cfg_version with its untyped cfg_list, as Gson reads them from
 * JSON.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class OnecloudServCfg(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "OnecloudServCfg(amisCfgVersion=$cfgVersion, amisOnecloudServCfgItems=$cfgItems)"
    }
}
