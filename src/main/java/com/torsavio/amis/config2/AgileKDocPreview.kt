/*
 * Gson model: the cfg_list items stay untyped, and cfg_version is read as Long.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AgileKDocPreview(
    @SerializedName("cfg_list")
    val amisAgileKDocPreviewItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
