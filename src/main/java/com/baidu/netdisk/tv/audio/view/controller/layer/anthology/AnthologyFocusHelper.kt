/*
 * Packs the ten-item page holding a one-based position as first * 100 + last, capped at total.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer.anthology

object AnthologyFocusHelper {
    @JvmStatic
    fun computePageKey(position: Int, total: Int): Int {
        // Position 20, total 23 yields 1120.
        var pageStart = if (position % 10 == 0) position / 10 - 1 else position / 10
        pageStart *= 10
        var pageEnd = pageStart + 10
        if (pageEnd > total) {
            pageEnd = total
        }
        pageStart += 1
        return pageStart * 100 + pageEnd
    }
}
