/*
 * Tracks the enterprise mode flag and builds enterprise directory paths; isShareDirectory accepts
 * only paths at most one level under the shared-directory prefix.
 */
package com.baidu.netdisk.enterprise

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.AccountUtils

/**
 * 企业版的帮助类
 */
object EnterpriseHelper {
    // 当前模式, 2 表示企业仓企业版
    private var mode: Int = 1

    // 是否是企业仓企业版
    @JvmStatic
    fun isEnterpriseMode() = mode == 2

    private var stateData = MutableLiveData<Any?>()
    private val modeData: MutableLiveData<Int> = MutableLiveData(-1)

    // 企业版/企业仓 个人目录
    @JvmStatic
    fun getPersonalDir(): String {
        // The current account uid sits between the fixed prefix and a trailing slash.
        return "/_pcs_.appdata/ent/personal/" + AccountUtils.getInstance().getUid() + "/"
    }

    // 企业中心目录
    @JvmStatic
    val rootPath: String
        get() = "/"

    // 判断是否为共享目录
    fun isShareDirectory(path: String?): Boolean {
        var temPath = path
        if (temPath.isNullOrBlank()) {
            return false
        }
        // Trailing slash removed so both forms match; the bare prefix splits into 4 parts, so
        // ".../sharedir/a" gives 5 (true) and ".../sharedir/a/b" gives 6 (false).
        if (temPath.last() == '/') {
            temPath = temPath.substring(0, temPath.lastIndex)
        }
        return temPath.startsWith("/_pcs_.appdata/ent/sharedir")
                && temPath.split("/").size < 6
    }
}
