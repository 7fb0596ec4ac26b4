/*
 * Reads a cfg_version number and an untyped cfg_list from JSON through Gson names and compares
 * instances by those two values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class AipetBizAdZoneConfig {

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Because the class is final, a matching javaClass admits only other AipetBizAdZoneConfig
    // objects, so the cast below cannot fail.
    if (javaClass != other?.javaClass) return false

    other as AipetBizAdZoneConfig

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
    return "AipetBizAdZoneCfg(amisAipetBizAdZoneCfgItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
