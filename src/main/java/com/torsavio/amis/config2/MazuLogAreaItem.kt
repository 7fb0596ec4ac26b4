/*
 * One node entry of a MazuLogArea list, mapping snake_case JSON keys to fields. version and
 * nodeName are private and appear only in toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class MazuLogAreaItem(
    /**
     * 配置的版本
     */
    @SerializedName("cfg_version")
    private val version: Long,

    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("mazu_cache_config")
    val mazuCacheConfig: String?,
    @SerializedName("mazu_print_config")
    val mazuPrintConfig: String?,
    @SerializedName("node_key")
    val nodeKey: String,

    /**
     * 节点名称
     */
    @SerializedName("node_name")
    private val nodeName: String,

    @SerializedName("switch")
    val switchState: Long?
) {
    /**
     * The labels here carry an amis prefix and differ from the property names.
     */
    override fun toString(): String {
        return "MazuLogAreaItem(amisCfgVersion=$version, amisDuration=$duration, amisMazuCacheConfig=$mazuCacheConfig" +
            ", amisMazuPrintConfig=$mazuPrintConfig, amisNodeKey=$nodeKey, amisNodeName=$nodeName, amisSwitch=" +
            "$switchState)"
    }
}
