/*
 * Gson binds cfg_version to a Long and leaves each cfg_list element typed as Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class SummerActivitiesArea2026(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisSummerActivitiesArea2026Items: List<Any>
)
