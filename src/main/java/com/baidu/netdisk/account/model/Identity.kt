/*
 * Represents the account's membership identity and caches its privilege objects by config name.
 * initPrivileges reads the server level-privilege config and asks PrivilegeConfigFactory to build
 * each named privilege; getPrivilegeValue then reads them back and returns null for names not yet
 * loaded.
 */
package com.baidu.netdisk.account.model

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.PrivilegeConfigFactory
import com.baidu.netdisk.base.storage.config.ServerConfigKey
import java.util.concurrent.ConcurrentHashMap

sealed class Identity {

    /**
     * 权限列表
     */
    private val privilegesMap = ConcurrentHashMap<String, Any>()

    private fun addPrivilege(key: String, value: Any) {
        privilegesMap[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getPrivilegeValue(name: String): T? {
        // Because T is erased, this cast never fails here; a wrong T shows up as a
        // ClassCastException where the caller uses the value.
        return privilegesMap[name] as? T
    }

    @Synchronized
    fun initPrivileges() {
        val configPrivileges = ConfigPrivileges(ServerConfigKey.getConfigValue(ServerConfigKey.ConfigType.LEVEL_PRIVILEGE))
        // The level comes from AccountInfo.getLevel() at call time, and rerunning overwrites each
        // entry in place.
        PrivilegeConfigFactory.getConfigNames().forEach {
            addPrivilege(it, PrivilegeConfigFactory.createConfig(
                    AccountInfo, it, AccountInfo.getLevel(), configPrivileges))
        }
    }



    abstract val level: Int

    companion object {

        /**
         * 根据会员等级创建对应的 Identity
         */
        @JvmStatic
        fun createIdentity(value: Int): Identity {
            return when (value) {
                0 -> NotVip()
                1 -> Vip()
                2 -> SVip()
                else -> Unknown()
            }
        }
    }
}
