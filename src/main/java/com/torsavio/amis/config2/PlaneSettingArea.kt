package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "plane_setting_area" of the remote config; only its version is read here.
 */
data class PlaneSettingArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
