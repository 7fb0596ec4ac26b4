/*
 * Reads cfg_list entries of any type and a cfg_version from JSON and treats instances with a
 * matching list and version as equal.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * 认证用户模块
 */
class CertificationUserArea {

  /**
   * 列表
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

    // The class is final, so after the javaClass check this cast always succeeds, and the smart
    // cast gives access to the private fields of other.
    other as CertificationUserArea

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
    return "CertificationUserArea(amisCertificationUserAreaItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
