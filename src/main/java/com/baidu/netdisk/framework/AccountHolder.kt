/*
 * Stores a lambda that yields the account. getAccount calls it on each use and throws until
 * setAccountProvider has run.
 */
package com.baidu.netdisk.framework

private var accountProvider: (() -> FrameworkAccount)? = null
fun setAccountProvider(account: () -> FrameworkAccount) {
    accountProvider = account
}

fun getAccount(): FrameworkAccount {
    return accountProvider?.invoke() ?: throw RuntimeException("call initFrameworkAccount first!")
}
