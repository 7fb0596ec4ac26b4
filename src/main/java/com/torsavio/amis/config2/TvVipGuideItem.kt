/*
 * One Gson-mapped guide configuration node with optional switches and corner content text.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Only the key, the name and the version are non-null, so both switches and the content string may
 * be absent.
 */
data class TvVipGuideItem(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String,
    @SerializedName("tv_cashier_retain_switch")
    val amisTvCashierRetainSwitch: Long?,
    @SerializedName("tv_home_svip_expire_switch")
    val amisTvHomeSvipExpireSwitch: Long?,
    @SerializedName("vip_guide_corner_content")
    val amisVipGuideCornerContent: String?
)
