/*
 * init delegates to the AccountUtils singleton's loadAccount and reads nothing from the
 * application passed in.
 */
package com.baidu.netdisk.base

import android.app.Application
import com.baidu.netdisk.account.AccountUtils

/**
 * 登录状态变化后重新初始化应用中依赖账号的部分: 从账号库重新读出当前账号.
 */
class AppInitializer {

    fun init(application: Application) {
        AccountUtils.getInstance().loadAccount()
    }
}
