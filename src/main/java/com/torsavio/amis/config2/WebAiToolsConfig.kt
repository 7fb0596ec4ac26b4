/*
 * Gson model exposing cfg_version, with cfg_list kept private as List of Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WebAiToolsConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWebAiToolsConfigItems: List<Any>
)
