/*
 * Pairs a JSON cfg_version with an untyped cfg_list and builds equals, hashCode and toString from
 * both fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class YikeOperationToolsConfig {

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as YikeOperationToolsConfig

    if (cfgVersion != other.cfgVersion) return false
    if (configItems != other.configItems) return false

    return true
  }

  override fun hashCode(): Int {
    // The version seeds the hash before the list, so the default values give 31 * 0 + 1 = 1 rather
    // than 31.
    var result = cfgVersion.hashCode()
    result = 31 * result + configItems.hashCode()
    return result
  }

  override fun toString(): String {
    return "YikeOperationToolsConfig(amisCfgVersion=$cfgVersion, amisYikeOperationToolsConfigItems=$configItems)"
  }
}
