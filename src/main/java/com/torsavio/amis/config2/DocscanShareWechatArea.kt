/*
 * Versioned item list from JSON whose entries stay generic because the element type is Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class DocscanShareWechatArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisDocscanShareWechatAreaItems: List<Any>
)
