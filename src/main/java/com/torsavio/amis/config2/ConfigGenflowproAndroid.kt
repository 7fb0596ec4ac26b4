/*
 * Gson model mapping cfg_version and cfg_list, with the version first in its constructor.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigGenflowproAndroid(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigGenflowproAndroidItems: List<Any>
)
