/*
 * Deserializes "cfg_version" into a Long and "cfg_list" into a List of Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class DssPushArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisDssPushAreaItems: List<Any>
)
