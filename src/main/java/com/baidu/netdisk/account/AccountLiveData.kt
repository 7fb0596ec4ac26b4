package com.baidu.netdisk.account

import androidx.lifecycle.h

object AccountLiveData {

    /**
     * Each access reads AccountUtils, so no holder is cached here.
     */
    @JvmStatic
    val avatarUrl: h<String?>
        get() = AccountUtils.getInstance().avatarURL

    @JvmStatic
    val nickName: h<String?>
        get() = AccountUtils.getInstance().nickName

}
