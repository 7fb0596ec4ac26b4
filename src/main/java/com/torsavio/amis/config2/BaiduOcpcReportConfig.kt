/*
 * Maps cfg_list and cfg_version from JSON into one object whose equality, hash and string form are
 * all built from those two fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * 广告转化上报  的配置
 */
class BaiduOcpcReportConfig {
  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // A null argument fails here because other?.javaClass is then null, and an object of any other
    // class fails on the mismatch.
    if (javaClass != other?.javaClass) return false

    other as BaiduOcpcReportConfig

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
    return "BaiduOcpcReport(amisBaiduOcpcReportItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
