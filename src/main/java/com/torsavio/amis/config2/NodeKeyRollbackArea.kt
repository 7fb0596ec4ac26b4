/*
 * Maps cfg_version and cfg_list from JSON, and because the list is untyped, callers must cast or
 * inspect each element.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NodeKeyRollbackArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "NodeKeyRollbackArea(amisCfgVersion=$cfgVersion, amisNodeKeyRollbackAreaItems=$cfgItems)"
    }
}
