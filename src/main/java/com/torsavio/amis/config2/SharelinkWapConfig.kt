/*
 * Deserialized by Gson: cfg_version becomes a Long, and cfg_list stays a list of Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class SharelinkWapConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisSharelinkWapConfigItems: List<Any>
)
