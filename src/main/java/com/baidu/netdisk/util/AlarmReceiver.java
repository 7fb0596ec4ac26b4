/*
 * Receives alarm broadcasts and, for the statistics-upload action, triggers a statistics send, but
 * only when the alarm carries no BDUSS extra or carries the current account's BDUSS.
 */
package com.baidu.netdisk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.netdisk.component.config.ComponentRegistry;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.statistics.StatisticsSendManager;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

/**
 * 闹钟的广播接收类
 *
 */

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * 广播上传action的标识
     */
    public static final String ACTION_UPDATA_STATISTICS = "com.baidu.netdisk.action.updata_statistics";

    /**
     * 在AlarmManager中的extras类所使用的Key值
     */
    public static final String ALARM_SERVICE_KEY_EXTRAS_BDUSS = "com.baidu.netdisk.extras_budss";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }

            final String budss = ComponentRegistry.accountService.getBduss();
            String alarmBduss = null;
            try {
                alarmBduss = intent.getStringExtra(ALARM_SERVICE_KEY_EXTRAS_BDUSS);
            } catch (Exception e) {
                KernelLog.w(AlarmReceiver.class.getSimpleName(), "onReceive", e);
            }
            // An alarm scheduled for another account is dropped here; an alarm with no BDUSS extra
            // passes this check.
            if (alarmBduss != null && !alarmBduss.equals(budss)) {
                // alarm 指定的bduss不是当前的bduss
                return;
            }
            // The action is compared ignoring case; any other action is ignored.
            if (ACTION_UPDATA_STATISTICS.equalsIgnoreCase(action)) {
                StatisticsSendManager.sendStatistics();
            }
        } catch (Throwable e) {
            // Every throwable is caught and passed to GaeaExceptionCatcher.handler, so none
            // escapes onReceive.
            GaeaExceptionCatcher.handler(e);
        }
    }

}
