/*
 * Gson-mapped config holder that pairs an untyped cfg_list with a cfg_version; equality and
 * hashing depend on both.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class AipetStyleConfig {

  /**
   * When the JSON has no cfg_list key, the empty-list default set by the no-argument constructor
   * stays in place, so equals still has a list to compare.
   */
  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  /**
   * amis配置的版本号
   */
  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as AipetStyleConfig

    if (configItems != other.configItems) return false
    if (cfgVersion != other.cfgVersion) return false

    return true
  }

  override fun hashCode(): Int {
    var result = configItems.hashCode()
    result = 31 * result + cfgVersion.hashCode()
    return result
  }

  override fun toString(): String {
    return "AipetStyle(amisAipetStyleItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
