/*
 * One element of ChannelConfigArea's cfg_list, decoding cfg_name, cfg_category_key and a node_list
 * of ChannelConfigAreaSubItem, with equality, hashing and printing over all three fields.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

class ChannelConfigAreaItem {

  @SerializedName("cfg_name")
  private val name: String = ""

  /**
   * 业务唯一标识
   */
  @SerializedName("cfg_category_key")
  private val categoryKey: String = ""

  /**
   * 列表
   */
  @SerializedName("node_list")
  val subItems: List<ChannelConfigAreaSubItem> = emptyList()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ChannelConfigAreaItem

    if (categoryKey != other.categoryKey) return false
    if (name != other.name) return false
    if (subItems != other.subItems) return false

    return true
  }

  /**
   * With all defaults the hash is 31 * (31 * 0 + 0) + 1 = 1, since empty strings hash to 0 and an
   * empty list hashes to 1.
   */
  override fun hashCode(): Int {
    var result = categoryKey.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + subItems.hashCode()
    return result
  }

  override fun toString(): String {
    return "ChannelConfigAreaItem(amisCfgCategoryKey=$categoryKey, amisCfgName=$name, amisChannelConfigAreaSubItems=$subItems)"
  }
}
