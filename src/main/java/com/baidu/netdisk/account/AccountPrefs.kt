package com.baidu.netdisk.account

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.utils.TimeUtils

fun AccountInfo.getMemberExpireTime() = when {
    isSVip() -> getSVipEndTime()
    isVip() -> getVipEndTime()
    else -> 0L
}

fun AccountInfo.getVipEndTime() = AppConfig.getInstance().run {
    // Stored in seconds and returned in milliseconds, e.g. 1700 gives 1700000.
    getLong("vip_endtime") * 1000
}

fun AccountInfo.getSVipEndTime() = AppConfig.getInstance().run {
    getLong("svip_endtime") * 1000
}

fun AccountInfo.isSVipExpired() = AppConfig.getInstance().run {
    val sVipEndTime = getLong("svip_endtime")
    // A non-positive end time counts as not expired. Otherwise, now is compared in seconds.
    if (sVipEndTime <= 0L) return@run false
    (TimeUtils.getTime() / 1000L) > sVipEndTime
}
