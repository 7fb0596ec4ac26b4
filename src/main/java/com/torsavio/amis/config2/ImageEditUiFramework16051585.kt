/*
 * Gson model for this UI framework block: a public cfg_version and private, untyped cfg_list
 * entries. toString is the only member here that reads those entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ImageEditUiFramework16051585(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "ImageEditUiFramework16051585(amisCfgVersion=$version, amisImageEditUiFramework16051585Items=$items)"
    }
}
