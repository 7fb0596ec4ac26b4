/*
 * Gson fills cfg_version as a Long and cfg_list with untyped Any elements.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvAudioArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvAudioAreaItems: List<Any>
)
