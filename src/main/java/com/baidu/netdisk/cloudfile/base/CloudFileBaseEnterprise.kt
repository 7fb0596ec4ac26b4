package com.baidu.netdisk.cloudfile.base

/**
 * Exposes enterprise identity, login and role, plus a member check by uid.
 */
interface CloudFileBaseEnterprise {
    val enterpriseId:String
    val isEnterpriseLogin:Boolean
    val enterpriseName:String
    val enterpriseRole:String
    fun isEnterpriseMember(uid:String):Boolean
}
