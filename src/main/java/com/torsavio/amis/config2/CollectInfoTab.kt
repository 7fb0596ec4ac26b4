/*
 * Gson model binding a Long cfg_version and an untyped cfg_list to renamed properties.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class CollectInfoTab(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisCollectInfoTabItems: List<Any>
)
