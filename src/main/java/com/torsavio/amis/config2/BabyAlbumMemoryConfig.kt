/*
 * Holds JSON-decoded cfg_list entries of any type next to a cfg_version and treats two instances
 * as equal when both values match.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 *  宝贝相册  回忆
 */
class BabyAlbumMemoryConfig {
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

    other as BabyAlbumMemoryConfig

    if (configItems != other.configItems) return false
    if (cfgVersion != other.cfgVersion) return false

    return true
  }

  override fun hashCode(): Int {
    var result = configItems.hashCode()
    // The 31 multiplier mixes in the list hash before the version is added, so an empty list with
    // version 2 gives 31 * 1 + 2 = 33.
    result = 31 * result + cfgVersion.hashCode()
    return result
  }

  override fun toString(): String {
    return "BabyAlbumMemory(amisBabyAlbumMemoryItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
