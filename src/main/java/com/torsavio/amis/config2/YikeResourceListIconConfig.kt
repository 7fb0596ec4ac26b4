/*
 * Maps cfg_version and an untyped cfg_list from JSON into an object with value equality, matching
 * hashing and a labeled string form.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class YikeResourceListIconConfig {

  @SerializedName("cfg_version")
  val cfgVersion: Long = 0L

  @SerializedName("cfg_list")
  private val configItems: List<Any> = emptyList()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as YikeResourceListIconConfig

    if (cfgVersion != other.cfgVersion) return false
    if (configItems != other.configItems) return false

    return true
  }

  override fun hashCode(): Int {
    var result = cfgVersion.hashCode()
    // Version 6 with an empty list hashes to 31 * 6 + 1 = 187; the list hash is 1 whenever the
    // list is empty.
    result = 31 * result + configItems.hashCode()
    return result
  }

  override fun toString(): String {
    return "YikeResourceListIcon(amisCfgVersion=$cfgVersion, amisYikeResourceListIconItems=$configItems)"
  }
}
