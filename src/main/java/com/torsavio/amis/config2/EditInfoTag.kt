package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "edit_info_tag" of the remote config; only its version is read here.
 */
data class EditInfoTag(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
