package com.baidu.netdisk.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object AccountManager {

    private val expireTime = MutableLiveData<Long>()
    @JvmStatic
    fun getExpireTime(): MutableLiveData<Long> = expireTime
    @JvmStatic
    val expireTimeData: MutableLiveData<Long>
        get() = expireTime

    @JvmStatic
    fun getVipStateLiveData(): LiveData<Long> = expireTime

}
