/*
 * Gson model for one config block: a version number plus an untyped item list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AinoteExpectedTimeKey(
    @SerializedName("cfg_list")
    private val amisAinoteExpectedTimeKeyItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
