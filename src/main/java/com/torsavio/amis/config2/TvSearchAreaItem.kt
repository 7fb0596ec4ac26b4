/*
 * One cfg_list entry of TvSearchArea, holding a Long version, a node key, a node name, and a
 * switch value that stays null when absent.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvSearchAreaItem(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String,
    @SerializedName("switch")
    val amisSwitch: Long?
)
