package com.baidu.netdisk.tv.media

/**
 * Play state of one media player view, as [MediaVastView] reports it; [id] is the view id.
 */
sealed class VideoPlaybackEvent(val id: Int) {
    class PlayEvent(id: Int) : VideoPlaybackEvent(id)
    class PauseEvent(id: Int) : VideoPlaybackEvent(id)
    class StartEvent(id: Int) : VideoPlaybackEvent(id)
    class StopEvent(id: Int) : VideoPlaybackEvent(id)
    class SeekEvent(id: Int) : VideoPlaybackEvent(id)
    class PreparedEvent(id: Int) : VideoPlaybackEvent(id)
    class CompleteEvent(id: Int) : VideoPlaybackEvent(id)
    class VideoRenderStartEvent(id: Int) : VideoPlaybackEvent(id)
    class AudioRenderStartEvent(id: Int) : VideoPlaybackEvent(id)

    /** A negative [resultCode] means the seek failed. */
    class SeekCompleteEvent(id: Int, val seekToPositionMs: Int, val resultCode: Int) : VideoPlaybackEvent(id)
    class ErrorEvent(id: Int, val errorNum: Int) : VideoPlaybackEvent(id)
    class HardDecodeErrorEvent(id: Int, val errorNum: Int) : VideoPlaybackEvent(id)
    class AudioFocusChangeEvent(val playerId: Int, val focusChange: Int) : VideoPlaybackEvent(playerId)

    override fun toString(): String = "${javaClass.simpleName}(id=$id)"
}
