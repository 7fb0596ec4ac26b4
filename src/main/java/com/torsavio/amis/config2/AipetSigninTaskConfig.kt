/*
 * Carries a JSON-decoded cfg_list of untyped values plus a cfg_version, and compares, hashes and
 * prints instances by both.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class AipetSigninTaskConfig {

  /**
   * The list is private and untyped, so outside code can read only cfgVersion; the entries surface
   * only through equals, hashCode and toString.
   */
  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as AipetSigninTaskConfig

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
    return "AipetSigninTaskConfig(amisAipetSigninTaskConfigItems=$configItems, amisCfgVersion=$cfgVersion)"
  }
}
