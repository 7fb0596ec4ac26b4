/*
 * For any received intent, clears the stored file ids for the current Bduss through the system
 * provider helper.
 */
package com.baidu.netdisk.tv.register

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.component.base.provider.SystemProviderHelper
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher

/**
 * 用户Bduss广播接收器
 */
class BdussBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The context and intent are unused; any exception from building the helper or clearing
        // ids goes to the crash catcher, so onReceive does not throw.
        runCatching {
            val helper = SystemProviderHelper(AccountUtils.getInstance().bduss)
            helper.clearFileIds(AppContextHolder.getApplicationContext())
        }.onFailure {
            GaeaExceptionCatcher.handler(it)
        }
    }
}
