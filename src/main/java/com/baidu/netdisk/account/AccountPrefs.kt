/*
 * Extensions read the stored VIP and SVIP end times and multiply them by 1000 on read.
 * isSVipExpired divides TimeUtils.getTime() by 1000 instead before comparing. AccountPrefs answers
 * only for the uid currently logged in and returns 0 or false otherwise.
 */
package com.baidu.netdisk.account

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.utils.TimeUtils

fun AccountInfo.getMemberExpireTime() = when {
    isSVip() -> getSVipEndTime()
    isVip() -> getVipEndTime()
    else -> 0L
}

fun AccountInfo.getVipEndTime() = AppConfig.getInstance().run {
    getLong("vip_endtime") * 1000
}

fun AccountInfo.getSVipEndTime() = AppConfig.getInstance().run {
    getLong("svip_endtime") * 1000
}

fun AccountInfo.isSVipExpired() = AppConfig.getInstance().run {
    val sVipEndTime = getLong("svip_endtime")
    // A zero or negative stored end time never counts as expired.
    if (sVipEndTime <= 0L) return@run false
    (TimeUtils.getTime() / 1000L) > sVipEndTime
}

/**
 * 会员到期信息 (按账号读存下的值; 非当前账号时无值)
 */
object AccountPrefs {

    /** 超级会员到期时间 (毫秒), 无则 0 */
    @JvmStatic
    fun getSvipEndTime(uid: String): Long =
        if (uid.isNotEmpty() && uid == AccountInfo.currentUid) AccountInfo.getSVipEndTime() else 0L

    /** 非会员且曾有的会员已过期: 存下的到期时间已过, 或服务端给过过期时间 */
    @JvmStatic
    fun isOverdue(uid: String): Boolean {
        if (uid.isEmpty() || uid != AccountInfo.currentUid || AccountInfo.isMember()) return false
        val endTime = maxOf(AccountInfo.getVipEndTime(), AccountInfo.getSVipEndTime())
        // Example: with both end times 0, the range test fails, so only a positive stored overdue
        // time returns true.
        return endTime in 1 until TimeUtils.getTime() || AppConfig.getInstance().getLong("user_overdue_time") > 0
    }
}
