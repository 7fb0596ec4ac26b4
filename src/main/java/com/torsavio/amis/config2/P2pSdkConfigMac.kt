/*
 * Maps a JSON config block's cfg_version and cfg_list and keeps the list elements untyped for
 * later interpretation.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class P2pSdkConfigMac(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "P2pSdkConfigMac(amisCfgVersion=$cfgVersion, amisP2pSdkConfigMacItems=$cfgItems)"
    }
}
