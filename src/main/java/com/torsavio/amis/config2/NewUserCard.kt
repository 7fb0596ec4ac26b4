/*
 * Gson model for a config block that pairs a numeric cfg_version with an untyped cfg_list array.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NewUserCard(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "NewUserCard(amisCfgVersion=$cfgVersion, amisNewUserCardItems=$cfgItems)"
    }
}
