/*
 * Gson reads a versioned config block into this record and keeps its cfg_list entries untyped, so
 * numbers become Double and objects become maps.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NetdiskWxConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "NetdiskWxConfig(amisCfgVersion=$cfgVersion, amisNetdiskWxConfigItems=$cfgItems)"
    }
}
