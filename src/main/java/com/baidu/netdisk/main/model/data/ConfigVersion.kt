/*
 * Open JSON-mapped holder of a version from "cfg_version", defaulting to 0.
 */
package com.baidu.netdisk.main.model.data

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

@EfficientJson
open class ConfigVersion(
    @SerializedName("cfg_version")
    val version: Long = 0
)
