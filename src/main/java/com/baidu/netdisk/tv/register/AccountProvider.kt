/*
 * Adapts the account singleton to the framework account interface, returning an empty string
 * instead of null for the Bduss and the uid.
 */
package com.baidu.netdisk.tv.register

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.framework.FrameworkAccount

class AccountProvider : FrameworkAccount {
    override fun getBduss() = AccountUtils.getInstance().bduss.orEmpty()
    override fun getUid() = AccountUtils.getInstance().uid.orEmpty()
    override fun isLogin() = AccountUtils.getInstance().isLogin
}
