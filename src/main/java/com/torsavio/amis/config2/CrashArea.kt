/*
 * Config container keyed by "cfg_version"; by default Gson turns JSON numbers inside "cfg_list"
 * into Doubles.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class CrashArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisCrashAreaItems: List<Any>
)
