/*
 * Maps a JSON block of cfg_version and cfg_list, and toString reports it under the prefix
 * NetdiskYouthProtocal rather than the class name.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NetdiskYouthProtocol(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "NetdiskYouthProtocal(amisCfgVersion=$cfgVersion, amisNetdiskYouthProtocalItems=$cfgItems)"
    }
}
