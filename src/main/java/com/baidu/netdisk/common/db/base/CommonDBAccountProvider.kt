/*
 * Holds an account factory lambda. getAccount invokes it on every call and throws
 * UnsupportedOperationException until setAccountCreator has run.
 */
package com.baidu.netdisk.common.db.base

/**
 * Account初始化创建工具类
 */
object CommonDBAccountProvider {
    private var accountCreator: (() -> CommonDBAccount)? = null

    @JvmStatic
    fun setAccountCreator(account: () -> CommonDBAccount) {
        accountCreator = account
    }

    @JvmStatic
    fun getAccount(): CommonDBAccount = accountCreator?.invoke()
            ?: throw UnsupportedOperationException("call initCommonDBAccount first!")
}
