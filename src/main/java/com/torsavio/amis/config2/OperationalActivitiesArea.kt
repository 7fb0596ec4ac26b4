/*
 * Versioned config block read by Gson, where cfg_list stays List<Any> and toString prints
 * amis-prefixed labels instead of property names.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class OperationalActivitiesArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "OperationalActivitiesArea(amisCfgVersion=$cfgVersion, amisOperationalActivitiesAreaItems=$cfgItems)"
    }
}
