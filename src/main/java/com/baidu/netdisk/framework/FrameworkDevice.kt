/*
 * Int values read and written by string key, plus a command dispatch that takes a Context and a
 * ResultReceiver and returns a Boolean.
 */
package com.baidu.netdisk.framework

import android.content.Context
import android.os.ResultReceiver

interface FrameworkDevice {
    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)
    fun dispatchCommand(context: Context, resultReceiver: ResultReceiver): Boolean
}
