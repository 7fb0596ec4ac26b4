/*
 * Decodes a cfg_version and a typed list of ChannelConfigAreaItem from JSON; equality runs down
 * into each item's own equals over its key, name and node list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * 渠道配置模块
 */
class ChannelConfigArea {

  /**
   * 列表
   */
  @SerializedName("cfg_list")
  val configItems: List<ChannelConfigAreaItem> = emptyList()

  /**
   * amis配置的版本号
   */
  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ChannelConfigArea

    if (cfgVersion != other.cfgVersion) return false
    if (configItems != other.configItems) return false

    return true
  }

  override fun hashCode(): Int {
    // Here the version seeds the hash, so version 4 with an empty list gives 31 * 4 + 1 = 125.
    var result = cfgVersion.hashCode()
    result = 31 * result + configItems.hashCode()
    return result
  }

  override fun toString(): String {
    return "ChannelConfigArea(amisCfgVersion=$cfgVersion, amisChannelConfigAreaItems=$configItems)"
  }
}
