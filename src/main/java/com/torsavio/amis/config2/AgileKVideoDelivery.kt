/*
 * Gson model holding a cfg_list of untyped items plus a Long cfg_version.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AgileKVideoDelivery(
    @SerializedName("cfg_list")
    val amisAgileKVideoDeliveryItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
