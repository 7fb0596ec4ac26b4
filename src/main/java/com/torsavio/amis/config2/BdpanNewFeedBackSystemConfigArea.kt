/*
 * Keeps a JSON-decoded cfg_list of untyped entries with its cfg_version and defines equality,
 * hashing and printing over exactly those two fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * 意见反馈系统的配置
 */
class BdpanNewFeedBackSystemConfigArea {

  /**
   * 列表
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

    other as BdpanNewFeedBackSystemConfigArea

    // Entries are typed Any, so list equality falls back to each element's own equals, and configs
    // that differ only in list order are unequal.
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
    return "BdpanNewFeedBackSystemConfigArea(amisBdpanNewFeedBackSystemConfigAreaItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
