/*
 * Describes one strategy entry with its own version, node key and node name; when
 * "diff_frequency_gap_time" is absent from the JSON, that field stays null.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class DiffStrategyItem(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("diff_frequency_gap_time")
    val amisDiffFrequencyGapTime: Long?,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String
)
