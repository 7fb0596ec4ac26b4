/*
 * Wraps a versioned config block read from JSON, and toString prints the prefix
 * NetdiskWangpanProtocal with amis-prefixed labels instead of the property names.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NetdiskWangpanProtocol(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "NetdiskWangpanProtocal(amisCfgVersion=$cfgVersion, amisNetdiskWangpanProtocalItems=$cfgItems)"
    }
}
