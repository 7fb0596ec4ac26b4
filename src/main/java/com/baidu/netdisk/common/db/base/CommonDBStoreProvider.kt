/*
 * Holds a Store factory lambda. getStore invokes it on each call and throws
 * UnsupportedOperationException if none was set.
 */
package com.baidu.netdisk.common.db.base

/**
 * Store初始化创建工具类
 */
object CommonDBStoreProvider {
    private var storeCreator: (() -> Store)? = null

    @JvmStatic
    fun setStoreCreator(store: () -> Store) {
        storeCreator = store
    }

    @JvmStatic
    fun getStore(): Store =
        storeCreator?.invoke() ?: throw UnsupportedOperationException("call init storeCreator first!")
}
