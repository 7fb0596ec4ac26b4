package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "bdpan_new_feed_back_system_config_area" of the remote config; only its version is read here.
 */
data class NewFeedBackSystemConfigArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
