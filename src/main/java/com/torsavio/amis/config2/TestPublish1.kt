/*
 * Gson maps cfg_version to a Long and keeps cfg_list as Any values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TestPublish1(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTestPublish1Items: List<Any>
)
