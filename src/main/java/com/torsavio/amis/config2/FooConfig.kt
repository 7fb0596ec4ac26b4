package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "foo" of the remote config; only its version is read here.
 */
data class FooConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
