/*
 * Login state and two nullable identity strings that the host app supplies.
 */
package com.baidu.netdisk.framework

interface FrameworkAccount {
    fun isLogin(): Boolean
    fun getUid(): String?
    fun getBduss(): String?
}
