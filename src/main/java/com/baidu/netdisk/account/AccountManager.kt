package com.baidu.netdisk.account

import androidx.lifecycle.h

object AccountManager {

    private val expireTime = h<Long>()
    @JvmStatic
    fun getExpireTime(): h<Long> = expireTime
    @JvmStatic
    val expireTimeData: h<Long>
        get() = expireTime

}
