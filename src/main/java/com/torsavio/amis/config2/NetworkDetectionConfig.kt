/*
 * Versioned container whose cfg_list Gson parses into NetworkDetectionItem records, one per array
 * element, with toString labelling the whole NetworkDetection.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NetworkDetectionConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<NetworkDetectionItem>
) {
    override fun toString(): String {
        return "NetworkDetection(amisCfgVersion=$cfgVersion, amisNetworkDetectionItems=$cfgItems)"
    }
}
