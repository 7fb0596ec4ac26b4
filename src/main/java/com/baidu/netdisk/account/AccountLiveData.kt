/*
 * Static accessors exposing AccountUtils' avatar, nickname and uk holders as read-only LiveData,
 * callable from Java without an instance.
 */
package com.baidu.netdisk.account

import androidx.lifecycle.LiveData

object AccountLiveData {

    @JvmStatic
    fun getAvatarLiveData(): LiveData<String> = AccountUtils.getInstance().avatarLiveData

    @JvmStatic
    fun getUsernameLiveData(): LiveData<String> = AccountUtils.getInstance().nickLiveData

    @JvmStatic
    fun getUkLiveData(): LiveData<Long> = AccountUtils.getInstance().ukLiveData

}
