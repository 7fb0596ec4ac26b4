/*
 * Gson fills the version number and a private, untyped cfg_list; only the version is exposed.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class VideoLoadSceneGuideConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisVideoLoadSceneGuideConfigItems: List<Any>
)
