/*
 * Stores "cfg_version" and the "cfg_list" entries exactly as Gson's generic parsing produced them.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class CustomLoginArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisCustomLoginAreaItems: List<Any>
)
