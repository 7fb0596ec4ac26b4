/*
 * Keeps the raw cfg_list entries decoded from JSON beside their cfg_version and builds equals,
 * hashCode and toString from exactly those two fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class AipetMaterialConfig {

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

    other as AipetMaterialConfig

    // List equality runs element by element, so two configs with the same entries in a different
    // order compare unequal.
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
    return "AipetMaterial(amisAipetMaterialItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
