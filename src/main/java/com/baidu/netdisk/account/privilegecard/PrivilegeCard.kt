/*
 * Base for time-limited privilege cards. Subclasses fill a concurrent map in loadPrivileges,
 * initPrivileges loads or clears it by expiry, and getPrivilegeValue returns entries only while
 * the card is unexpired.
 */
package com.baidu.netdisk.account.privilegecard

import com.baidu.netdisk.utils.TimeUtils
import java.util.concurrent.ConcurrentHashMap

sealed class PrivilegeCard(val name: String, private val endTime: Long) {

    private val privilegesMap : ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    protected fun getPrivilegesMap() = privilegesMap

    protected abstract fun loadPrivileges()

    fun <T> getPrivilegeValue(name: String) : T? {
        // Expiry is checked on every read, so entries are hidden once the card expires, even
        // before initPrivileges clears them.
        if (isExpired()) return null
        return privilegesMap[name] as T?
    }

    @Synchronized
    fun initPrivileges() {
        if (isExpired()) {
            privilegesMap.clear()
        } else {
            loadPrivileges()
        }
    }

    fun isExpired() : Boolean {
        val currentTime = TimeUtils.getTime()
        // endTime is scaled by 1000 before the comparison. For example, endTime 100 expires once
        // the time passes 100000. An endTime of zero or below counts as expired.
        return currentTime > (1000 * endTime) || endTime <= 0L
    }
}
