/*
 * Sealed set of player events, each carrying an int id plus its own payload, so a when over them
 * can cover every case without an else branch.
 */
package com.baidu.netdisk.tv.media

sealed class OtherStateEvent {

    data class PlaySpeedStatsEvent(
        val id: Int,
        val speedPercent: Int,
        val code: Int,
        val info: String?
    ) : OtherStateEvent()

    data class UsedP2pEvent(
        val id: Int,
        val isUseP2p: Int
    ) : OtherStateEvent()

    data class DecodeModeEvent(
        val id: Int,
        val result: Int,
        val mode: Int
    ) : OtherStateEvent()

    data class MediaSizeChangeEvent(
        val id: Int,
        val landscape: Boolean
    ) : OtherStateEvent()

    data class SummaryInfoStatsEvent(
        val id: Int,
        val stats: String
    ) : OtherStateEvent()
}
