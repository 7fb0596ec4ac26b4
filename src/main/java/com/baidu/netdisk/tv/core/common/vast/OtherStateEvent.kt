/*
 * Groups the remaining player-view events, statistics and media details, in one sealed family
 * keyed by view id.
 */
package com.baidu.netdisk.tv.core.common.vast

/**
 * Statistics and media details of one player view; [id] is the view id that raised it.
 */
sealed class OtherStateEvent(val id: Int) {
    class SpeedStats(id: Int, val result: Int, val speedOrErrorCode: Int, val statsResult: String?) : OtherStateEvent(id)
    class UsedP2p(id: Int, val isUsed: Int) : OtherStateEvent(id)
    /**
     * Only orientation is carried, not the pixel size.
     */
    class VideoSize(id: Int, val isLandscape: Boolean) : OtherStateEvent(id)
    class DecodeMode(id: Int, val msgType: Int, val value: Int) : OtherStateEvent(id)
    class SummaryInfo(id: Int, val statsResult: String) : OtherStateEvent(id)
}
