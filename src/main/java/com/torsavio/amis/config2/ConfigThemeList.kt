/*
 * Has the same shape as its siblings: a Long version and an untyped item list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigThemeList(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigThemeListItems: List<Any>
)
