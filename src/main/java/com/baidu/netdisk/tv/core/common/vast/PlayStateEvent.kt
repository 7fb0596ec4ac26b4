/*
 * Models every play-state event of a player view as a sealed family keyed by view id; most events
 * are payload-free markers.
 */
package com.baidu.netdisk.tv.core.common.vast

/**
 * Play state of one player view, as [VideoVastView] reports it; [id] is the view id (the vastId)
 * that raised it.
 */
sealed class PlayStateEvent(val id: Int) {
    class Prepared(id: Int) : PlayStateEvent(id)
    class Play(id: Int) : PlayStateEvent(id)
    class Start(id: Int) : PlayStateEvent(id)
    class Pause(id: Int) : PlayStateEvent(id)
    class Stop(id: Int) : PlayStateEvent(id)
    class Complete(id: Int) : PlayStateEvent(id)
    class VideoRenderStart(id: Int) : PlayStateEvent(id)

    /** [position] is the target of the seek (or of the start position) in ms. */
    class Seek(id: Int, val position: Long) : PlayStateEvent(id)

    /** A negative [resultCode] means the seek failed; [position] is where the player landed. */
    class SeekComplete(id: Int, val resultCode: Int, val position: Long) : PlayStateEvent(id)
    class Error(id: Int, val errorNum: Int) : PlayStateEvent(id)
    class HardDecodeError(id: Int, val errorNum: Int) : PlayStateEvent(id)
    /**
     * The id arrives under the name vastId and is forwarded as the shared id, so both properties
     * read the same value.
     */
    class AudioFocusChange(val vastId: Int, val focusChange: Int) : PlayStateEvent(vastId)

    /** A negative [resultCode] means the stream switch failed. */
    class SwitchStreamEnd(id: Int, val resultCode: Int) : PlayStateEvent(id)

    /**
     * Only the subclass name and id are printed, so payload fields such as position or errorNum
     * never appear in logs.
     */
    override fun toString(): String = "${javaClass.simpleName}(id=$id)"
}
