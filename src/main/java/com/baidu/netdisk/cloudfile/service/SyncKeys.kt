/*
 * Derives preference keys for diff and list sync state so that each enterprise tab keeps separate
 * values. getTabType maps an enterprise cid to a tab type, and suffixKey appends a tab suffix for
 * types 2 and 3 only. hasDiffResult combines the two to read a stored boolean.
 */
package com.baidu.netdisk.cloudfile.service

import android.text.TextUtils
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder
import com.baidu.netdisk.config.AppConfig
import kotlin.jvm.JvmStatic

object SyncKeys {

    /**
     * 1: 非企业模式, -1: cid为空, 2: 全员, 3: 个人
     */
    @JvmStatic
    fun getTabType(enterpriseCid: String?): Int {
        // Outside enterprise mode the result is 1 whatever the cid is.
        var cid = 1
        if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterpriseMode) {
            // In enterprise mode a null or empty cid gives -1, a cid equal to personalDir gives 3,
            // and any other cid gives 2.
            cid = if (enterpriseCid == null || enterpriseCid.isEmpty()) {
                -1
            } else if (TextUtils.equals(enterpriseCid, CloudFileBaseEnterpriseHolder.getEnterprise().personalDir)) {
                3
            } else {
                2
            }
        }
        return cid
    }

    @JvmStatic
    fun getDiffCursorKey(tabType: Int): String {
        return suffixKey("diff_cursor", tabType)
    }

    @JvmStatic
    fun getLastDiffTimeKey(tabType: Int): String {
        return suffixKey("last_diff_time", tabType)
    }

    @JvmStatic
    fun getDiffResultKey(tabType: Int): String {
        return suffixKey("diff_result", tabType)
    }

    @JvmStatic
    fun getLastListPathKey(tabType: Int): String {
        return suffixKey("last_list_path", tabType)
    }

    @JvmStatic
    fun getLastListTimeKey(tabType: Int): String {
        return suffixKey("last_list_time", tabType)
    }

    @JvmStatic
    fun suffixKey(key: String, tabType: Int): String {
        // Example: suffixKey("diff_cursor", 2) yields "diff_cursor_TabAllStaff". Types 1 and -1
        // share the bare key, so they read and write the same preference.
        return when (tabType) {
            2 -> key + "_TabAllStaff"
            3 -> key + "_TabPersonal"
            else -> key
        }
    }

    @JvmStatic
    fun hasDiffResult(enterpriseCid: String?): Boolean {
        val key = suffixKey("diff_result", getTabType(enterpriseCid))
        val preference = AppConfig.getPreferences()
        // Returns false when the key was never stored.
        return preference.getBoolean(key, false)
    }
}
