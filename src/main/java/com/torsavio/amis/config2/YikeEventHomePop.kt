/*
 * Gson model exposing the version number, with cfg_list kept private and untyped.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class YikeEventHomePop(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisYikeEventHomePopItems: List<Any>
)
