/*
 * Tells whether the app's notifications are enabled by asking NotificationManagerCompat for the
 * given context on every call.
 */
package com.baidu.netdisk.permission;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 推送 (通知) 权限是否开启, 随协同推送行为一并上报.
 */
public class PermissionChecker {

    public boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
