/*
 * Contract for reading a sort order and a sort rule, with 1 as the rule's default, and for
 * detecting whether they changed.
 */
package com.baidu.netdisk.sort.config

interface ISortConfig {

    fun getSortOrder(): Int

    fun getSortRule(defaultValue: Int = 1): Int

    fun hasChanged(): Boolean

}
