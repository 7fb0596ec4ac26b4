/*
 * One node entry of NetworkDetectionConfig, identified by node_key and node_name and carrying its
 * own cfg_version.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves networkCheckSwitch null when network_check_switch is absent from the entry.
 */
data class NetworkDetectionItem(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("network_check_switch")
    val networkCheckSwitch: Long?,
    @SerializedName("node_key")
    val nodeKey: String,
    @SerializedName("node_name")
    val nodeName: String
) {
    override fun toString(): String {
        return "NetworkDetectionItem(amisCfgVersion=$cfgVersion, amisNetworkCheckSwitch=$networkCheckSwitch, amisNodeKey=$nodeKey, amisNodeName=$nodeName)"
    }
}
