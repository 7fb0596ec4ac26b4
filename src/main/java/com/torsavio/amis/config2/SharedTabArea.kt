/*
 * Gson maps cfg_version to a Long and cfg_list to untyped list entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class SharedTabArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisSharedTabAreaItems: List<Any>
)
