// Stand-in for the player SDK (com.baidu.vast.MediaPlaybackInfo): playback figures of the native
// engine; the stand-in engine keeps none.
package com.baidu.vast;

public class MediaPlaybackInfo {
}
