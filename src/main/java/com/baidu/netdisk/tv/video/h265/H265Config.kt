/*
 * Reads the stored TvVideoPerformanceArea config through ObjectPersistence and takes from it the
 * sample video URL, its image URL and the H.265 detection version. Each accessor does its own
 * fresh read. The URL accessors return null, and detectedVersion returns 0, when the config, its
 * item list or the field is missing.
 */
package com.baidu.netdisk.tv.video.h265

import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.amis.config2.TvVideoPerformanceArea
import com.torsavio.amis.key.AmisKey
import com.bralatec.library.objectpersistence.ObjectPersistence

object H265Config {
    @JvmStatic
    fun videoUrl(): String? {
        return videoUrlOne()
    }

    @JvmStatic
    fun videoImageUrl(): String? {
        return videoH265ImageUrl()
    }

    /**
     * Only the first item in the list is read; any later items are ignored.
     */
    private fun videoUrlOne(): String? {
        return ObjectPersistence(BaseApplication.mContext).get(
            AmisKey.TV_VIDEO_PERFORMANCE_AREA.value,
            TvVideoPerformanceArea::class.java
        )?.amisTvVideoPerformanceAreaItems?.firstOrNull()?.amisVideoUrlOne

    }

    private fun videoH265ImageUrl(): String? {
        return ObjectPersistence(BaseApplication.mContext).get(
            AmisKey.TV_VIDEO_PERFORMANCE_AREA.value,
            TvVideoPerformanceArea::class.java
        )?.amisTvVideoPerformanceAreaItems?.firstOrNull()?.amisVideoH265ImageUrl

    }

    /**
     * 获取使用h265检测的文件版本
     */
    @JvmStatic
    fun detectedVersion(): Int {
        // Picks the first item whose amisUseH265Detect is 1, not simply the first item. With items
        // (flag 0, version 3) and (flag 1, version 5), the result is 5; with no flagged item, the
        // result is 0.
        return ObjectPersistence(BaseApplication.mContext).get(
                AmisKey.TV_VIDEO_PERFORMANCE_AREA.value,
            TvVideoPerformanceArea::class.java
        )?.amisTvVideoPerformanceAreaItems?.firstOrNull { item -> item.amisUseH265Detect == 1L  }?.amisCfgVersion?.toInt() ?: 0
    }

}
