/*
 * A versioned config block whose cfg_list Gson stores privately as untyped entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class YikeClassifyRatio(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    private val amisYikeClassifyRatioItems: List<Any>
)
