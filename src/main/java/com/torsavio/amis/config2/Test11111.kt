/*
 * Gson reads cfg_version into a Long and cfg_list into untyped entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class Test11111(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTest11111Items: List<Any>
)
