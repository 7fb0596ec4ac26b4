/*
 * Maps the JSON keys cfg_list and cfg_version into one config object and gives it value equality,
 * hashing and a readable dump over both fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * 工具箱模块配置
 */
class AipanToolsConfig {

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

    other as AipanToolsConfig

    if (configItems != other.configItems) return false
    if (cfgVersion != other.cfgVersion) return false

    return true
  }

  override fun hashCode(): Int {
    var result = configItems.hashCode()
    // With the defaults, an empty list hashes to 1 and version 0 hashes to 0, giving 31 * 1 + 0 =
    // 31.
    result = 31 * result + cfgVersion.hashCode()
    return result
  }

  override fun toString(): String {
    return "AipanTools(amisAipanToolsItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
