/*
 * A config block exposing only its version; cfg_list is private and holds untyped entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WapSharePlaneConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWapSharePlaneConfigItems: List<Any>
)
