/*
 * Decodes an untyped cfg_list and a cfg_version from JSON and compares, hashes and prints
 * instances by both values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * 清理文件配置
 */
class BdpanFileCleanToolsArea {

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

    other as BdpanFileCleanToolsArea

    if (configItems != other.configItems) return false
    if (cfgVersion != other.cfgVersion) return false

    return true
  }

  /**
   * Equal objects must share a hash, so both fields feed it; an empty list with version 10 gives
   * 31 * 1 + 10 = 41.
   */
  override fun hashCode(): Int {
    var result = configItems.hashCode()
    result = 31 * result + cfgVersion.hashCode()
    return result
  }

  override fun toString(): String {
    return "BdpanFileCleanToolsArea(amisBdpanFileCleanToolsAreaItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
