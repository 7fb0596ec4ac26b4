/*
 * Holds one record that Gson fills from the JSON keys in each @SerializedName. The version and
 * node name are private, so only Gson and the generated equals, hashCode and toString use them.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ChannelConfigAreaSubItem(
    @SerializedName("cfg_version")
    private val amisCfgVersion: Long,
    @SerializedName("channel_id")
    val amisChannelId: String?,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    private val amisNodeName: String,
    @SerializedName("tv_upgrade_dialog_subTitle")
    val amisTvUpgradeDialogSubTitle: String?,
    @SerializedName("tv_upgrade_dialog_title")
    val amisTvUpgradeDialogTitle: String?
)
