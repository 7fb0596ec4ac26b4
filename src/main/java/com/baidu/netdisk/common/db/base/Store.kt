/*
 * Boolean lookup by string key with a caller-supplied default, handed out by
 * CommonDBStoreProvider.
 */
package com.baidu.netdisk.common.db.base

/**
 * 通用store
 */
interface Store {
    fun getBoolean(key: String, defValue: Boolean): Boolean
}
