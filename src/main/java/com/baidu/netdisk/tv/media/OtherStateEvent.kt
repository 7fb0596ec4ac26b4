package com.baidu.netdisk.tv.media

/**
 * Sealed, so a when over these events must cover every subclass or have an else branch.
 */
sealed class OtherStateEvent {

    data class PlaySpeedStats(
        val id: Int,
        val result: Int,
        val speedOrErrorCode: Int,
        val info: String?
    ) : OtherStateEvent()

    data class UseP2p(
        val id: Int,
        val isUseP2p: Int
    ) : OtherStateEvent()

    data class DecodeModeState(
        val id: Int,
        val result: Int,
        val mode: Int
    ) : OtherStateEvent()

    data class VideoSizeChange(
        val id: Int,
        val landscape: Boolean
    ) : OtherStateEvent()

    data class GetSummaryInfo(
        val id: Int,
        val stats: String
    ) : OtherStateEvent()
}
