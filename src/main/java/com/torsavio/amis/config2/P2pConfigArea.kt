/*
 * Versioned container whose cfg_list Gson parses element by element into P2pConfigAreaItem
 * records, each printed through its own toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class P2pConfigArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<P2pConfigAreaItem>
) {
    override fun toString(): String {
        return "P2pConfigArea(amisCfgVersion=$cfgVersion, amisP2pConfigAreaItems=$cfgItems)"
    }
}
