/*
 * Stores an untyped cfg_list and a cfg_version decoded from JSON and derives equals, hashCode and
 * toString from those two fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * av首页模块配置
 */
class AvHomeConfigArea {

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

    other as AvHomeConfigArea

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
    // The printed labels differ from the property names: configItems appears as
    // amisAvHomeConfigAreaItems and cfgVersion as amisCfgVersion.
    return "AvHomeConfigArea(amisAvHomeConfigAreaItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
