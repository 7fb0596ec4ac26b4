package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "hongmeng_test" of the remote config; only its version is read here.
 */
data class HongmengTest(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
