/*
 * Holds a Gson-decoded cfg_version and a list of untyped cfg_list entries, and compares instances
 * by both values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class YikePunctualVideoConfig {

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as YikePunctualVideoConfig

    // The Long comparison runs first, so configs with different versions return false before any
    // list elements are compared.
    if (cfgVersion != other.cfgVersion) return false
    if (configItems != other.configItems) return false

    return true
  }

  override fun hashCode(): Int {
    var result = cfgVersion.hashCode()
    result = 31 * result + configItems.hashCode()
    return result
  }

  override fun toString(): String {
    return "YikePunctualVideo(amisCfgVersion=$cfgVersion, amisYikePunctualVideoItems=$configItems)"
  }
}
