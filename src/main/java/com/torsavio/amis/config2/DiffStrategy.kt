/*
 * Unlike its untyped siblings, this class deserializes its "cfg_list" entries into
 * DiffStrategyItem objects.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class DiffStrategy(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisDiffStrategyItems: List<DiffStrategyItem>
)
