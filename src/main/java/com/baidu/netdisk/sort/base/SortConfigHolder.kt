/*
 * Abstract base that keeps the ISortConfig given at construction and hands it out unchanged.
 */
package com.baidu.netdisk.sort.base

import com.baidu.netdisk.sort.config.ISortConfig

abstract class SortConfigHolder(private val config: ISortConfig) {

    fun getConfig(): ISortConfig {
        return config
    }

}
