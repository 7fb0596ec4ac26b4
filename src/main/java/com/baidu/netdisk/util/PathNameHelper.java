/*
 * Turns server-side path strings into display text: two fixed folders get localized names, and
 * stripBeforeColon cuts a prefix up to the first colon. Every other public method is a one-line
 * alias of one of these two and returns exactly its result, so changing either core method changes
 * all of its aliases.
 */
package com.baidu.netdisk.util;

import android.text.TextUtils;

import com.baidu.netdisk.basemodule.R;
import com.baidu.netdisk.kernel.BaseApplication;

/**
 * 文件名字处理类
 */

public class PathNameHelper {
    /**
     * 将应用数据目录和相册目录的名称本地化
     *
     * @param fullPath 网盘文件的完整路径
     * @param dirName  网盘文件夹的名称
     * @return 本地化后的文件夹名称，不需要转换时返回原名称
     */
    public static String localizeDirName(String fullPath, String dirName) {
        // Path and name must both match, e.g. ("/apps", "apps") gives the my_app_data string
        // resource, while ("/other/apps", "apps") is returned unchanged, as is null.
        if ("/apps".equals(fullPath) && "apps".equals(dirName)) {
            dirName = BaseApplication.getContext().getResources().getString(R.string.my_app_data);
        } else if ("/apps/album".equals(fullPath) && "album".equals(dirName)) {
            dirName = BaseApplication.getContext().getResources().getString(R.string.baidu_album);
        }
        return dirName;
    }

    /**
     * 起到过滤前缀的作用，抹除第一个冒号及其之前的内容
     *
     * @param targetStr    网盘文件的fsid完整字符串
     * @param defaultValue 如果fsid为空(null || "")时，所赋与的默认值
     * @return 去掉前缀后的字符串
     */
    public static String stripBeforeColon(String targetStr, String defaultValue) {
        if (!TextUtils.isEmpty(targetStr)) {
            // Only the first colon counts: "a:b:c" gives "b:c", "a:" gives an empty string, and
            // text with no colon is returned as is; null or empty input returns defaultValue.
            final int index = targetStr.indexOf(':');
            if (index != -1) {
                targetStr = targetStr.substring(index + 1);
            }
            return targetStr;
        } else {
            return defaultValue;
        }
    }

    /** 同 localizeDirName. */
    public static String getDisplayName(String fullPath, String dirName) {
        return localizeDirName(fullPath, dirName);
    }

    /** 同 localizeDirName. */
    public static String getDisplayText(String fullPath, String dirName) {
        return localizeDirName(fullPath, dirName);
    }

    /** 同 stripBeforeColon. */
    public static String getDefaultName(String targetStr, String defaultValue) {
        return stripBeforeColon(targetStr, defaultValue);
    }

    /** 同 stripBeforeColon. */
    public static String getPathName(String targetStr, String defaultValue) {
        return stripBeforeColon(targetStr, defaultValue);
    }

    /** 同 stripBeforeColon. */
    public static String getParentPath(String targetStr, String defaultValue) {
        // Like every alias of stripBeforeColon, this does no path work of its own, e.g. "x:/a/b"
        // returns "/a/b".
        return stripBeforeColon(targetStr, defaultValue);
    }

    /** 同 stripBeforeColon. */
    public static String joinPath(String targetStr, String defaultValue) {
        return stripBeforeColon(targetStr, defaultValue);
    }

    /** 同 stripBeforeColon. */
    public static String getSavePath(String targetStr, String defaultValue) {
        return stripBeforeColon(targetStr, defaultValue);
    }

    /** 同 stripBeforeColon. */
    public static String buildPath(String targetStr, String defaultValue) {
        return stripBeforeColon(targetStr, defaultValue);
    }

    /** 同 stripBeforeColon. */
    public static String getDefaultPathName(String targetStr, String defaultValue) {
        return stripBeforeColon(targetStr, defaultValue);
    }
}
