/*
 * Contract for building a privilege object from optional server config and level.
 */
package com.baidu.netdisk.account.model

internal interface ICreatePrivilegeFromConfig<out T> {

    fun create(config: ConfigPrivileges?, accountLevel: Int): T
}
