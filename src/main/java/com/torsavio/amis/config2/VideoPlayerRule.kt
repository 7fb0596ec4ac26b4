/*
 * A config block with a public version and a private list of untyped entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class VideoPlayerRule(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisVideoPlayerRuleItems: List<Any>
)
