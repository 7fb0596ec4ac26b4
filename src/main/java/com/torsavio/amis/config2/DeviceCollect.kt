/*
 * Wraps "cfg_version" and an untyped "cfg_list" read from the same JSON object.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class DeviceCollect(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisDeviceCollectItems: List<Any>
)
