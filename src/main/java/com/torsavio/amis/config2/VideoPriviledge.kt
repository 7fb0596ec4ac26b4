/*
 * Unlike the untyped blocks, this cfg_list is parsed by Gson into VideoPriviledgeItem entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class VideoPriviledge(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisVideoPriviledgeItems: List<VideoPriviledgeItem>
)
