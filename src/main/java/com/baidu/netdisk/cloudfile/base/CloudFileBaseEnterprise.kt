/*
 * Declares the enterprise account queries that implementations supply and derives the rest from
 * them. Each default leads to one abstract member: the enterprise checks and isEnterpriseMode go
 * to isEnterpriseLogin, isEnterprisePath to isEnterpriseMember, both user ids to getEnterpriseId,
 * and getPersonalTabPath and personalDir to getEnterpriseRole.
 */
package com.baidu.netdisk.cloudfile.base

interface CloudFileBaseEnterprise {
    fun getEnterpriseId(): String
    fun isEnterpriseLogin(): Boolean
    fun getEnterpriseName(): String
    fun getEnterpriseRole(): String
    fun isEnterpriseMember(uid: String?): Boolean

    fun isEnterprise(): Boolean = isEnterpriseLogin()

    fun isEnterpriseUser(): Boolean = isEnterpriseLogin()

    fun isEnterpriseSpace(): Boolean = isEnterpriseLogin()

    fun isEnterprisePath(path: String?): Boolean = isEnterpriseMember(path)

    // The enterprise's own root path.
    fun getPersonalTabPath(): String = getEnterpriseRole()

    fun getUserId(): String = getEnterpriseId()

    fun getUid(): String = getEnterpriseId()

    // Enterprise mode is the enterprise login; its personal tab's directory.
    val isEnterpriseMode: Boolean get() = isEnterpriseLogin()

    val personalDir: String get() = getPersonalTabPath()
}
