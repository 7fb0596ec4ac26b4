/*
 * Gson model that pairs a Long "cfg_version" with untyped "cfg_list" entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class DocTranslationArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisDocTranslationAreaItems: List<Any>
)
