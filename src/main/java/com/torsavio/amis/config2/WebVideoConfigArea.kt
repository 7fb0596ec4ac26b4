/*
 * A config block with a public version and a private, untyped list of entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WebVideoConfigArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWebVideoConfigAreaItems: List<Any>
)
