/*
 * Forwards the login and logout hooks of the base account broadcast receiver to the matching
 * static AccountInfo methods; the context is not used.
 */
package com.baidu.netdisk.account;

import android.content.Context;

import com.baidu.netdisk.account.broadcast.AbstractAccountChangeBroadcastReceiver;

/**
 * 接收登录与退出广播
 */
public class MemberAccountChangeReceiver extends AbstractAccountChangeBroadcastReceiver {

    @Override
    protected void onLogin(Context context) {
        AccountInfo.onLogin();
    }

    @Override
    protected void onLogout(Context context) {
        AccountInfo.onLogout();
    }
}
