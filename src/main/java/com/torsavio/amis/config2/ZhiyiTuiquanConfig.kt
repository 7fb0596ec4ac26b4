/*
 * Carries a JSON cfg_version and an untyped cfg_list, and treats two instances as equal only when
 * both values match.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class ZhiyiTuiquanConfig {

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ZhiyiTuiquanConfig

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
    // toString lists the version before the items, under the labels amisCfgVersion and
    // amisZhiyiTuiquanItems, which differ from the property names.
    return "ZhiyiTuiquan(amisCfgVersion=$cfgVersion, amisZhiyiTuiquanItems=$configItems)"
  }
}
