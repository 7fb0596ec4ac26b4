/*
 * Gson model for this capability block: a public cfg_version and private cfg_list entries of type
 * Any. The list is visible here only in the text that toString builds.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ImageEditNativeCapability16051585(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "ImageEditNativeCapability16051585(amisCfgVersion=$version" +
            ", amisImageEditNativeCapability16051585Items=$items)"
    }
}
