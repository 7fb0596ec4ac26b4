/*
 * Config wrapper with a Long version from "cfg_version" and untyped entries from "cfg_list".
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class EditInfoSign(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisEditInfoSignItems: List<Any>
)
