/*
 * One Gson-mapped node that carries an optional yalog path and limit value.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Both the limit and the path are nullable, so each must be checked before use.
 */
data class TvYalogCleanAreaItem(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String,
    @SerializedName("yalog_limit_mbyte")
    val amisYalogLimitMbyte: Long?,
    @SerializedName("yalog_path")
    val amisYalogPath: String?
)
