/*
 * Decodes cfg_version and an untyped cfg_list from JSON and gives instances equality, hashing and
 * printing over both values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class YikeResourceListPopUpConfig {

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  /**
   * The list is private and used only by the value methods, so callers can see its contents only
   * through the toString output.
   */
  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as YikeResourceListPopUpConfig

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
    return "YikeResourceListPopUp(amisCfgVersion=$cfgVersion, amisYikeResourceListPopUpItems=$configItems)"
  }
}
