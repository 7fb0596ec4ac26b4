/*
 * Wraps a Gson-mapped cfg_list of untyped entries and a cfg_version, and two instances are equal
 * only when both values match.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class AipetItemAreaConfig {

  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as AipetItemAreaConfig

    if (configItems != other.configItems) return false
    if (cfgVersion != other.cfgVersion) return false

    return true
  }

  override fun hashCode(): Int {
    var result = configItems.hashCode()
    // Long.hashCode folds the high and low 32 bits together, so version 7 with an empty list
    // hashes to 31 * 1 + 7 = 38.
    result = 31 * result + cfgVersion.hashCode()
    return result
  }

  override fun toString(): String {
    return "AipetItemArea(amisAipetItemAreaItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
