/*
 * Gson model mapping the JSON keys cfg_list and cfg_version onto renamed Kotlin properties.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AgileKDocConversion(
    @SerializedName("cfg_list")
    val amisAgileKDocConversionItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
