/*
 * Marks the quick diff as finished. It creates the database indices if needed, sets the
 * diff_result flag, starts a file-count scan service and records a statistics event. finishDiff
 * runs these steps in order and calls startFileNumberScan itself.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.baidu.netdisk.base.service.ServiceErrorHandler
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.cloudfile.storage.db.searchfts.SearchFtsHelper
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.kotlin.extension.Logger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.w

@Tag("SaveDiffJob")
class SaveDiffJob(private val context: Context, private val bduss: String?, private val uid: String?) {

    /**
     * 本地配置diff成功
     */
    fun finishDiff() {
        // Index creation runs only while DiffConfig does not yet report success, and later calls
        // skip straight to setting the flag.
        if (!DiffConfig.isSuccessful()) {
            d("diff流程结束，开始创建索引...")
            try {
                val startTime = System.currentTimeMillis()
                // Inserting empty values at the indices URI asks the provider to build the
                // indices. The elapsed milliseconds are logged, and an exception is logged without
                // stopping the remaining steps.
                context.contentResolver?.insert(
                        CloudFileContract.Indices.getIndicesUri(bduss),
                        ContentValues(0)
                )
                success((System.currentTimeMillis() - startTime).d("创建索引耗时"))
            } catch (throwable: Throwable) {
                e(throwable)
                failure(throwable)
            }
            if (Logger.enable) {
                //调试模式下，检查全文搜索索引
                SearchFtsHelper.isFtsInSync(context, bduss)
            }
        }
        // Set on every call, whether or not index creation ran or succeeded.
        AppConfig.getInstance().putBoolean("diff_result", true)
        d("设置diff成功标识")
        startFileNumberScan()

        CommonDBStatisticsProvider.getStatistics()
                .recordEvent("file_diff_interface_success_statistics", "diff finish")
    }
    
    /**
     * 文件数量扫描起始
     */
    private fun startFileNumberScan() {
        // Without both bduss and uid, no scan intent is sent.
        if (!TextUtils.isEmpty(bduss) && !TextUtils.isEmpty(uid)) {
            val scanIntent = Intent(context, BaseApplication.getServiceClass()).apply {
                putExtra("com.torsavio.extra.BDUSS", bduss)
                putExtra("com.torsavio.extra.UID", uid)
                putExtra("com.torsavio.EXTRA_SERVICE_TYPE", 26)
                action = "com.baidu.netdisk.action_scan_file_number"
            }

            // A SecurityException from starting the service is logged as a warning and swallowed,
            // so finishDiff still records its statistics event.
            try {
                ServiceErrorHandler.startService(22, context, scanIntent)
            } catch (e: SecurityException) {
                w(e, "startScan")
            }
        }
    }
}
