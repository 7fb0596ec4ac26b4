/*
 * Gson model pairing a cfg_list of untyped items with its cfg_version number.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AccountSettingArea(
    @SerializedName("cfg_list")
    val amisAccountSettingAreaItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
