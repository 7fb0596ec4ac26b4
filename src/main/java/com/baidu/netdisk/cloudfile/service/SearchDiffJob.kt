/*
 * Pulls one page of search-content diff from the server and drives a paging cycle. performExecute
 * first runs shouldExecute, which skips the job when a previous diff succeeded within the minimum
 * interval. executeDiff then fetches a page from the stored cursor through fetchDiffPage. A
 * finished diff records success and time in preferences and trims the recognition table. A page
 * with more data starts a further job through CloudFileServiceLauncher instead of looping here.
 * The keys search_diff_result and last_search_diff_time are shared between the throttle check and
 * the success path.
 */
package com.baidu.netdisk.cloudfile.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.base.CloudFileBasePermissionHolder
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkErrorHelper
import com.baidu.netdisk.network.exception.RemoteException
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

/**
 * 文件diff信息
 */
@Tag("SearchDiffJob")
class SearchDiffJob(private val context: Context?,
                    private val resultReceiver: ResultReceiver?,
                    private val bduss: String?,
                    private val uid: String?,
                    private val from: String,
                    private val beginTime: Long) : BaseJob(JOB_NAME) {
    override fun performExecute() {
        if (!shouldExecute()) {
            return
        }
        executeDiff()
    }

    /**
     * If the server minimum interval is 0 or negative, 60000 ms is used. So with a last successful
     * diff 30000 ms ago, the job sends code 1 and stops. No prior success, or a stored time of -1,
     * always lets the job run.
     */
    private fun shouldExecute(): Boolean {
        val hasSearchDiffResult = AppConfig.getPreferences().getBoolean("search_diff_result")
        if (hasSearchDiffResult) {
            val lastSearchDiffTime = AppConfig.getPreferences().getLong("last_search_diff_time")
            val currentTime = System.currentTimeMillis()
            val minDiffInterval = CloudFileBaseServerConfigHolder.getServerConfig().getMinDiffInterval()
            val minSearchDiffInterval = if (minDiffInterval > 0) minDiffInterval else 60 * 1000L
            if (lastSearchDiffTime != -1L && (currentTime - lastSearchDiffTime) < minSearchDiffInterval) {
                resultReceiver?.send(1, Bundle.EMPTY)
                return false
            }
        }
        return true
    }

    private fun executeDiff() {
        val cursor = DiffConfig.getSearchDiffCursor()
        try {
            val code = fetchDiffPage(cursor)
            // Code 1 sends the result before writing preferences and cleaning up. Code -1 sends 2.
            // Code 0 sends nothing here and, unless the job was cancelled, hands the receiver to
            // the next job so paging continues there.
            when (code) {
                1 -> {
                    resultReceiver?.send(1, Bundle.EMPTY)
                    AppConfig.getPreferences().putBoolean("search_diff_result", true)
                    AppConfig.getPreferences().putLong("last_search_diff_time", System.currentTimeMillis())
                    d("Search-Diff diff success")
                    cleanupOldRecords()
                }
                -1 -> resultReceiver?.send(2, Bundle.EMPTY)
                0 -> if (!isCancelled) {
                    CloudFileServiceLauncher.startSearchDiffHasMore(context, resultReceiver)
                }
            }
        } catch (e: RemoteException) {
            e(e)
            if (e.errorCode == 121) {
                // 服务端提示文件数过多，发送广播提醒用户清理文件
                if (context != null) {
                    val intent = Intent("com.baidu.netdisk.ACTION_PCS_PERSONAL_FILES_TOO_MUCH")
                    intent.putExtra("pcs_personal_files_too_much", e.serverErrorMessage)
                    context.sendOrderedBroadcast(intent, CloudFileBasePermissionHolder.getPermission().getBroadcastPermission())
                }
            }
            // After the optional broadcast, every RemoteException, including code 121, still goes
            // to NetworkErrorHelper.
            NetworkErrorHelper.notifyError(e, resultReceiver)
        } catch (e: IOException) {
            e(e)
            CloudFileServiceLauncher.handleIoError(e, resultReceiver)
        }
    }

    /**
     * @param cursor 上次diff的游标
     *
     * @return -1 失败; 0 还有下一页数据需要继续拉取; 1 diff数据拉取完毕;
     */
    fun fetchDiffPage(cursor: String?): Int {
        // A missing bduss, or one that no longer matches the signed-in account, ends the diff as
        // failure. This means a job created before an account switch does not fetch.
        if (bduss == null || bduss != AccountUtils.getInstance().bduss) {
            d("Search-Diff bduss is invalid")
            return -1
        }
        try {
            val api = CloudFileApi(bduss, uid)
            // A null result counts as code 0, so the caller launches another page job. Otherwise
            // first is the new cursor, saved under search_diff_cursor, and second tells whether
            // more pages remain.
            val result = api.searchContentDiff(context?.contentResolver, cursor, from, beginTime) ?: return 0
            AppConfig.getPreferences().putString("search_diff_cursor", result.first)
            d("Search-Diff cursor,hasMore:" + result.first + "," + result.second)
            return if (result.second) 0 else 1
        } catch (e: KeyManagementException) {
            e(e)
        } catch (e: UnrecoverableKeyException) {
            e(e)
        } catch (e: NoSuchAlgorithmException) {
            e(e)
        } catch (e: KeyStoreException) {
            e(e)
        } catch (e: JSONException) {
            e(e)
        }
        // Reached only after a logged key-store, SSL-setup or JSON exception.
        return -1
    }

    /**
     * 智能搜索识别文件数量上限为10w条，达到10w条则根据mtime进行删除旧数据
     */
    private fun cleanupOldRecords() {
        val uri = CloudFileContract.Search.getSearchRecognitionUri(bduss)
        val cursor = BaseApplication.getInstance().contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            // Any failure in the count or the delete is logged and ignored, so cleanup never
            // changes the diff result already sent.
            try {
                cursor.use {
                    // The count covers every row under the recognition URI. Once it reaches
                    // 100000, the delete selects up to 100000 fids by ascending server_mtime. For
                    // example, with 100050 rows, the 100000 oldest are removed and 50 remain.
                    if (cursor.count >= 100000) {
                        val whereClause = StringBuilder()
                                .append("fid")
                                .append(" IN ").append("(SELECT ")
                                .append("fid")
                                .append(" FROM ")
                                .append("search_recognition_result")
                                .append(" ORDER BY ")
                                .append("server_mtime")
                                .append(" ASC ")
                                .append(" LIMIT ")
                                .append(100000)
                                .append(")")
                        BaseApplication.getInstance().contentResolver.delete(uri, whereClause.toString(), null)
                    }
                }
            } catch (e: Throwable) {
                e(e)
            }
        }
    }

    companion object {
        private const val JOB_NAME = "SearchDiffJob"
    }
}
