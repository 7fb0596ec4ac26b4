/*
 * Only cfg_version is readable outside this model; cfg_list stays private and untyped.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WechatShareArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWechatShareAreaItems: List<Any>
)
