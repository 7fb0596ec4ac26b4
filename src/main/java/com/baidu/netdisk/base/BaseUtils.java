/*
 * A single static lookup reads the app's own ApplicationInfo with GET_META_DATA and turns the
 * entry for one key into a string.
 */
package com.baidu.netdisk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取打包时写入 AndroidManifest 的 meta-data 值 (如渠道号 "channel").
 */
public class BaseUtils {

    /**
     * 取应用 meta-data 中 key 对应的值, 没有时返回 null.
     */
    public static String getValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            // Bundle.get returns the stored type, so a numeric entry comes back through
            // String.valueOf; for example, integer 5 becomes "5".
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
