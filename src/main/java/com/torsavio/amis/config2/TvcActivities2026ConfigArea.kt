/*
 * Versioned configuration whose cfg_list entries stay untyped, so Gson delivers JSON objects in it
 * as maps.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvcActivities2026ConfigArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTvcActivities2026ConfigAreaItems: List<Any>
)
