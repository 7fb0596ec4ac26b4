/*
 * Account-change broadcast receiver that calls StatisticsManager.release() on each login and does
 * nothing on logout.
 */
package com.baidu.netdisk.statistics;

import android.content.Context;

import com.baidu.netdisk.account.broadcast.AbstractAccountChangeBroadcastReceiver;
import com.baidu.netdisk.stats.StatisticsManager;

/**
 * 帐号变更广播监听
 */
public class AccountChangeListener extends AbstractAccountChangeBroadcastReceiver {

    @Override
    protected void onLogin(Context context) {
        StatisticsManager.release();
    }

    @Override
    protected void onLogout(Context context) {
        // do nothing
    }
}
