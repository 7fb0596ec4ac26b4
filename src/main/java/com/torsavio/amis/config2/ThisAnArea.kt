/*
 * Holds Gson-read cfg_version as a Long and cfg_list as untyped entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ThisAnArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisThisAnAreaItems: List<Any>
)
