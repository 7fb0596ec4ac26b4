/*
 * Holds one node's feature switches from the VideoPriviledge cfg_list, identified by node_key,
 * with each switch read from JSON as a nullable Long.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * A switch is null when its JSON key is missing; Gson may create the object without calling this
 * constructor, so callers should handle null for every flag, even the three with Kotlin defaults.
 * Private fields are still part of equals, hashCode and toString.
 */
data class VideoPriviledgeItem(
    @SerializedName("cfg_version")
    private val amisCfgVersion: Long,
    @SerializedName("hd_and_fhd_resolution_enabled")
    val amisHdAndFhdResolutionEnabled: Long?,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    private val amisNodeName: String,
    @SerializedName("original_p2p_play_enabled")
    val amisOriginalP2pPlayEnabled: Long?,
    @SerializedName("original_resolution_enabled")
    val amisOriginalResolutionEnabled: Long?,
    @SerializedName("smooth_p2p_play_enabled")
    val amisSmoothP2pPlayEnabled: Long?,
    @SerializedName("super_resolution_enabled")
    val amisSuperResolutionEnabled: Long?,
    @SerializedName("tv_voice_enable")
    val amisTvVoiceEnable: Long?,
    @SerializedName("video_speed_enable")
    val amisVideoSpeedEnable: Long?,
    @SerializedName("skip_ad_enabled")
    val skipAd: Long? = null,
    @SerializedName("sound_effect_enabled")
    val soundEffect: Long? = null,
    @SerializedName("resolution_2k_4k_enabled")
    val resolution2k4k: Long? = null
)
