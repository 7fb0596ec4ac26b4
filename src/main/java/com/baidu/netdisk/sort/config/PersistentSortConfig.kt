/*
 * Keeps a sort type and a sort order for each key prefix in AppConfig, under "<key>_sort_type" and
 * "<key>_sort_order", so key "files" stores its type at "files_sort_type". Getters reload the
 * value from storage and cache it. Setters update the cache, store the value and commit
 * asynchronously. hasChanged compares the cache with what storage holds now.
 */
package com.baidu.netdisk.sort.config

import com.baidu.netdisk.config.AppConfig
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PersistentSortConfig")
class PersistentSortConfig(private val key: String) : ISortConfig {

    /**
     * Cached values from the last get or set; they are 1 and 2 until one of those runs.
     */
    private var type: Int = 1

    private var order: Int = 2

    override fun getSortRule(defaultValue: Int): Int {
        d("key:$key,default:$defaultValue")
        type = AppConfig.getInstance().getInt("${key}_sort_type", defaultValue)
        return type
    }

    fun setSortType(sortType: Int) {
        type = sortType
        AppConfig.getInstance().putInt("${key}_sort_type", sortType)
        AppConfig.getInstance().asyncCommit()
    }

    override fun getSortOrder(): Int {
        order = AppConfig.getInstance().getInt("${key}_sort_order", 2)
        return order
    }

    fun setSortOrder(sortOrder: Int) {
        order = sortOrder
        AppConfig.getInstance().putInt("${key}_sort_order", sortOrder)
        AppConfig.getInstance().asyncCommit()
    }

    override fun hasChanged(): Boolean {
        return type != AppConfig.getInstance().getInt("${key}_sort_type", 1) || order != AppConfig.getInstance().getInt("${key}_sort_order", 2)
    }
}
