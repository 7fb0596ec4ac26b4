/*
 * Gson maps cfg_version and cfg_list here; the list stays private and untyped.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class VideoConfigArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisVideoConfigAreaItems: List<Any>
)
