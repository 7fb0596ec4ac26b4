/*
 * Gson fills this from JSON, mapping cfg_version to a Long and cfg_list to untyped items.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ShareUidMd5UidArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisShareUidMd5UidAreaItems: List<Any>
)
