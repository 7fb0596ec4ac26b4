/*
 * Carries either fetched VideoMediaInfo or an error code with a message.
 */
package com.baidu.netdisk.tv.core.model

sealed class VideoInfoResult {
    class Success(val mediaInfo: VideoMediaInfo) : VideoInfoResult()
    class Error(val errorCode: Int, val msg: String) : VideoInfoResult()
}
