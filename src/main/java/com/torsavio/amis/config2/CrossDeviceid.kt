/*
 * Gson target with a Long version and a list of loosely typed items.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class CrossDeviceid(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisCrossDeviceidItems: List<Any>
)
