/*
 * Gson reads a version and a cfg_list; the list's entries stay untyped and private.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class WangpanPrivacyDataConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisWangpanPrivacyDataConfigItems: List<Any>
)
