/*
 * Holds the block's version number and a private cfg_list that Gson reads with no fixed entry
 * type.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WorkspaceRecommendedServiceCardArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWorkspaceRecommendedServiceCardAreaItems: List<Any>
)
