/*
 * Holds a config version and a private cfg_list whose entries Gson leaves untyped.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class VideoLessonArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisVideoLessonAreaItems: List<Any>
)
