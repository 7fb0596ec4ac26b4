/*
 * Holds a Gson-parsed config payload: a "cfg_version" number plus untyped "cfg_list" entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgInvokeUniygj(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigServerCfgInvokeUniygjItems: List<Any>
)
