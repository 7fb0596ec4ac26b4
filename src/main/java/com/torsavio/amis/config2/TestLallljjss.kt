/*
 * Gson-parsed shape: a Long cfg_version and an untyped cfg_list of entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TestLallljjss(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTestLallljjssItems: List<Any>
)
