/*
 * Holds process-wide account LiveData: a single expire-time holder reached through three
 * accessors, two mutable and one read-only as vip state, plus one UserInfoLiveData instance.
 */
package com.baidu.netdisk.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.model.CloudUserInfoBean

object AccountManager {

    private val expireTime = MutableLiveData<Long>()
    @JvmStatic
    fun getExpireTime(): MutableLiveData<Long> = expireTime
    @JvmStatic
    val expireTimeData: MutableLiveData<Long>
        get() = expireTime

    @JvmStatic
    fun getVipStateLiveData(): LiveData<Long> = expireTime

    private val userInfo = UserInfoLiveData()

    @JvmStatic
    fun getUserInfoLiveData(): UserInfoLiveData = userInfo

}

/**
 * 账号的用户信息; update 可在任意线程调用
 */
class UserInfoLiveData : MutableLiveData<CloudUserInfoBean?>() {
    fun update(info: CloudUserInfoBean?) = postValue(info)
}
