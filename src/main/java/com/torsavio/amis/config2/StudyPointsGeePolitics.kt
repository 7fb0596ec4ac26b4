/*
 * Gson-populated config pairing a Long cfg_version with an untyped cfg_list of Any entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class StudyPointsGeePolitics(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisStudyPointsGeePoliticsItems: List<Any>
)
