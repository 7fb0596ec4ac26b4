/*
 * Holds one playback error and turns its number into a user-facing message by going through
 * ErrorGroupResolver.
 */
package com.baidu.netdisk.tv.core.error

import android.content.Context

/**
 * 管理播放错误
 * */
class PlayerError(val errorNo: Int, val errorReason: String, val vastInfo: String) {

    fun resolveMessage(context: Context): String {
        val errorGroup = ErrorGroupResolver(context).findErrorGroup(errorNo)
        return errorGroup.errorMessage
    }
}
