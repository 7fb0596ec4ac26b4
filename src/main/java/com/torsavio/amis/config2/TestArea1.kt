/*
 * Gson binds cfg_version to a Long and cfg_list to a list of Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TestArea1(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisTestArea1Items: List<Any>
)
