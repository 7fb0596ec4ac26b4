/*
 * Gson maps cfg_version into a Long and cfg_list into a list of Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class StudyMath(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisStudyMathItems: List<Any>
)
