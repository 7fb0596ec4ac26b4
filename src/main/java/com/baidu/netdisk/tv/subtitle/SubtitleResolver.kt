/*
 * Swaps an inner subtitle for the entry with the same id in innerSubtitles, keeping the given
 * value when none matches.
 */
package com.baidu.netdisk.tv.subtitle

import com.baidu.netdisk.tv.core.model.SubTitleInfo

fun resolveInnerSubtitle(
    currentSubtitle: SubTitleInfo?,
    innerSubtitles: List<SubTitleInfo>
): SubTitleInfo? {
    // Null and non-inner subtitles are returned as they came.
    if (currentSubtitle?.isInner != true) {
        return currentSubtitle
    }
    return innerSubtitles.firstOrNull { it.id == currentSubtitle.id } ?: currentSubtitle
}
