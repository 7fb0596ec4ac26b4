/*
 * One node entry of P2pConfigArea, identified by node_key and node_name and carrying its own
 * cfg_version.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves p2pLibrarySwitch null when p2p_library_switch is absent from the entry.
 */
data class P2pConfigAreaItem(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("node_key")
    val nodeKey: String,
    @SerializedName("node_name")
    val nodeName: String,
    @SerializedName("p2p_library_switch")
    val p2pLibrarySwitch: Long?
) {
    override fun toString(): String {
        return "P2pConfigAreaItem(amisCfgVersion=$cfgVersion, amisNodeKey=$nodeKey, amisNodeName=$nodeName, amisP2pLibrarySwitch=$p2pLibrarySwitch)"
    }
}
