/*
 * Pairs an offline path with optional cTime, size and thumbnail, all three private.
 */
package com.baidu.netdisk.tv.core.model

import android.graphics.Bitmap

data class CheckOfflinePathResult(
    val offlinePath: String,
    private val cTime: Long? = null,
    private val size: Long? = null,
    private val thumb: Bitmap? = null
)
