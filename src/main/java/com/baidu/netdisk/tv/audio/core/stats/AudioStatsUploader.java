/*
 * Writes a statistics payload to the debug log in chunks, then reports it under its event key
 * through the VIDEO statistics channel of StatisticsManager.
 */
package com.baidu.netdisk.tv.audio.core.stats;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.stats.StatisticsManager;
import com.baidu.netdisk.stats.StatisticsType;

/**
 *日志上报
 */

public class AudioStatsUploader {

    private static final String TAG = "AudioStatsUploader";

    public void uploadStats(String key, String content) {
        // Null or empty content is dropped without logging or reporting.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Logger2.d(TAG,"key = " + key);
        logChunked(TAG, content);

        StatisticsManager
                .getInstance()
                .getStatistics(StatisticsType.VIDEO)
                .reportStats(key, content);
    }

    /**
     * Splits long text so each log call gets at most 2000 characters: a 4500-character text is
     * logged as 2000, 2000 and 500.
     */
    private void logChunked(String tag, String text) {
        final int maxLength = 2000;

        while (text.length() > maxLength) {
            String subStr = text.substring(0, maxLength);
            Logger2.d(tag, subStr);
            text = text.substring(maxLength);
        }

        Logger2.d(tag, text);
    }
}
