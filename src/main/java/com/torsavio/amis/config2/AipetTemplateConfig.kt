/*
 * Decodes untyped cfg_list entries and a cfg_version from JSON and supports value comparison,
 * hashing and printing over both.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * 模板模块配置
 */
class AipetTemplateConfig {

  /**
   * 模板模块列表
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

    other as AipetTemplateConfig

    if (configItems != other.configItems) return false
    if (cfgVersion != other.cfgVersion) return false

    return true
  }

  override fun hashCode(): Int {
    var result = configItems.hashCode()
    // For version 3 and an empty list, result starts at 1 and then becomes 31 * 1 + 3 = 34; equal
    // configs always land on the same number.
    result = 31 * result + cfgVersion.hashCode()
    return result
  }

  override fun toString(): String {
    return "AipetTemplate(amisAipetTemplateItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
