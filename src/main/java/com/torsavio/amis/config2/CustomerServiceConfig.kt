/*
 * Versioned config holder whose item list is untyped, so reading a field from an entry needs
 * casts.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class CustomerServiceConfig(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisCustomerServiceConfigItems: List<Any>
)
