package com.baidu.netdisk.common.db.base

/**
 * 通用Account
 */
interface CommonDBAccount {
    /**
     * 返回用户uid
     */
    fun getUid(): String

    /**
     * 返回用户account name
     */
    fun getAccountName(): String

    /**
     * 返回用户bduss
     */
    fun getBduss(): String

    /**
     * 返回当前打开数据库所属空间的uid, 个人空间即用户uid
     */
    fun getSpaceUid(): String = getUid()
}
