/*
 * Holds a version and a private cfg_list whose entries Gson deserializes without a fixed type.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WebNetdiskToolsConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWebNetdiskToolsConfigItems: List<Any>
)
