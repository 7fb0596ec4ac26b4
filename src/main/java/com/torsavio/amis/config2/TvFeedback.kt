/*
 * Gson maps JSON cfg_version to a Long and cfg_list to Any entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvFeedback(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvFeedbackItems: List<Any>
)
