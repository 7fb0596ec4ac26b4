/*
 * Gson model for a versioned config block whose cfg_list entries have no declared type.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WorkspacePcConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWorkspacePcConfigItems: List<Any>
)
