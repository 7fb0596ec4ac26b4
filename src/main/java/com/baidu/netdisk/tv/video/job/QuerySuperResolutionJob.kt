/*
 * Checks which of the given video files support super resolution, sending them to the server in
 * batches of 20, and then reports success to the receiver. Credentials must be non-empty and must
 * match the signed-in account. The companion Throttle keeps the last run time for each key, so
 * callers can skip a repeat run within 30 seconds.
 */
package com.baidu.netdisk.tv.video.job

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class QuerySuperResolutionJob(
    private val context: Context,
    private val evidence: Evidence,
    private val files: ArrayList<CloudFile>,
    private val receiver: ResultReceiver
) : BaseReportJob("GetSuperResVideoJob") {
    @Suppress("NestedBlockDepth")
    override fun performExecute() {
        super.performExecute()
        // Runs only for the account currently signed in. Empty or mismatched credentials end the
        // job with a failure to the receiver.
        if (evidence.bduss.isEmpty() || evidence.uid.isEmpty()) return wrong(receiver)
        if (!evidence.bduss.equals(AccountUtils.getInstance().bduss, false) ||
            !evidence.uid.equals(AccountUtils.getInstance().uid, false)
        ) return wrong(receiver)

        // category 1: video files
        val supportSuperVideos = files.filter {
            it.category == 1
        }.toMutableList()

        // A do-while always makes at least one request, even with no videos; an empty batch
        // returns early inside querySuperRes. For example, 45 videos go out as batches of 20, 20
        // and 5.
        do {
            val fileBulk = supportSuperVideos.take(20)
            // removeAll drops every element equal to one in the batch, so the loop moves forward
            // even when take returns the same items.
            supportSuperVideos.removeAll(fileBulk)
            SuperResQueryRequest(evidence.bduss, evidence.uid).querySuperRes(fileBulk)
        } while (supportSuperVideos.isNotEmpty())
        // Success is reported even if some batches failed, because querySuperRes logs its errors
        // and does not throw them.
        right(receiver)
    }

    companion object Throttle {
        /**
         * This map is shared by every job in the process and lives as long as the class is loaded.
         */
        private val lastRunTimes = hashMapOf<String, Long>()

        @JvmStatic
        fun isRecentlyRun(key: String?) =
            key?.let { (lastRunTimes[it] ?: return@let false).run { TimeUtils.getTime() - this < 30 * 1000 } } ?: true

        @JvmStatic
        fun recordRun(key: String?) {
            // A null key is never recorded.
            key?.let { lastRunTimes[it] = TimeUtils.getTime() }
        }
    }
}
