/*
 * Maps a player error number to a VideoError, looking first in the remote list and then the local
 * list held by VideoErrorLoadHolder, and building a fallback from string resources when neither
 * list has a match. Matching compares absolute values, so -312001 and 312001 find the same entry.
 */
package com.baidu.netdisk.tv.core.error

import android.content.Context
import com.baidu.netdisk.base.storage.config.VideoError
import com.baidu.netdisk.tv.video.R
import kotlin.math.abs

class ErrorGroupResolver(private val context: Context) {
    fun findErrorGroup(errorNo: Int): VideoError {
        var errorGroup: VideoError? =
            VideoErrorLoadHolder.getErrorLoadResult().remoteErrorGroups?.firstOrNull {
                abs(it.errorNumber) == abs(errorNo)
            }
        if (errorGroup == null) {
            errorGroup = VideoErrorLoadHolder.getErrorLoadResult().localErrorGroups?.firstOrNull {
                abs(it.errorNumber) == abs(errorNo)
            } ?: createDefaultError(abs(errorNo))
        }
        return errorGroup
    }

    /**
     * Receives the number already made non-negative, so the prefix checks see digits and not a
     * minus sign; for example, 312005 gets the server message and 1000061 gets the network message
     * with the flag set to true.
     */
    private fun createDefaultError(errorNo: Int): VideoError {
        val errorNumber = errorNo.toString()
        return when {
            errorNumber.startsWith(VideoErrorConstant.VIDEO_SERVICE_UNI_STARTS) -> VideoError(
                errorNo,
                context.getString(R.string.video_server_error),
                false
            )
            errorNumber.startsWith(VideoErrorConstant.VIDEO_NETWORK_ERROR) -> VideoError(
                errorNo,
                context.getString(R.string.network_exception_message),
                true
            )
            else -> VideoError(
                errorNo,
                context.getString(R.string.video_unknow_error),
                false
            )
        }
    }

    object VideoErrorConstant {
        const val VIDEO_SERVICE_UNI_STARTS = "312"
        const val VIDEO_NETWORK_ERROR = "100006"
    }

}
