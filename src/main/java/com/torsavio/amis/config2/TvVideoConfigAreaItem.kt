/*
 * One Gson-mapped video configuration node with optional settings.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Apart from the key, the name and the version, every field is nullable and must be checked before
 * use. Renaming a property does not change the JSON it reads, because the keys come from
 * SerializedName.
 */
data class TvVideoConfigAreaItem(
    @SerializedName("block_device_list_json")
    val amisBlockDeviceListJson: String?,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("count")
    val amisCount: Long?,
    @SerializedName("hdr_video_black_list")
    val amisHdrVideoBlackList: String?,
    @SerializedName("hdr_video_switch")
    val amisHdrVideoSwitch: Long?,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String,
    @SerializedName("open")
    val amisOpen: Long?,
    @SerializedName("video_sdk_force_tunnel_channel")
    val amisVideoSdkForceTunnelChannel: String?
)
