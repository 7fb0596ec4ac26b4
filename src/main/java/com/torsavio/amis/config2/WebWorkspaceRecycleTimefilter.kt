/*
 * Gson fills cfg_version and a private cfg_list, leaving the list entries with no declared type.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WebWorkspaceRecycleTimefilter(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWebWorkspaceRecycleTimefilterItems: List<Any>
)
