package com.baidu.netdisk.tv.audio.core.model

import android.graphics.Bitmap

/**
 * 离线文件查询结果: 包括文件保存路径和文件
 */




data class CheckOfflinePathResult(
    val offlinePath:String,
    private val cTime: Long? = null,
    private val size: Long? = null,
    private val thumb: Bitmap? = null)
