/*
 * Sends one statistics record of the VIDEO type under the given key, after writing the key and the
 * full content to the debug log in slices of at most 2000 characters. Empty content is dropped
 * without logging or reporting.
 */
package com.baidu.netdisk.tv.core.stats;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.stats.StatisticsManager;
import com.baidu.netdisk.stats.StatisticsType;

/**
 * 视频服务相关日志统计上报类
 **/
public class VideoStatsUploader {

    private static final String TAG = "VideoStatsUploader";
    private static final int MAX_PRINT_LENGTH = 2000;

    public void upload(String key, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Logger2.d(TAG, "key = " + key);
        logLongMessage(TAG, content);
        //上报统计数据
        StatisticsManager.getInstance().getStatistics(StatisticsType.VIDEO).report(key, content);
    }

    /**
     * 分段打印过长的日志
     * @param tag
     * @param string
     */
    private void logLongMessage(String tag, String string) {
        // Slices the text: 4500 characters log as 2000, 2000 and 500, and exactly 2000 log as one
        // line.
        while (string.length() > MAX_PRINT_LENGTH) {
            String str = string.substring(0, MAX_PRINT_LENGTH);
            Logger2.d(tag, str);
            string = string.substring(MAX_PRINT_LENGTH);
        }
        Logger2.d(tag, string);
    }

}
