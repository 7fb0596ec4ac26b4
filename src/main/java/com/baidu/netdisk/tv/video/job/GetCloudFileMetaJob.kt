/*
 * Looks up metadata for the given cloud paths and returns the first file's download link to the
 * receiver. It first checks that the signed-in account has a uid and bduss, that the job's own
 * credentials are non-empty, and that they match the signed-in account. The lookup goes through
 * getMetaWithFlag with the flag set to true. An exception, a null response or an empty info list
 * all end in wrong, so the receiver gets exactly one result.
 */
package com.baidu.netdisk.tv.video.job

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.service.BaseCloudFileJob
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class GetCloudFileMetaJob(
    private val context: Context,
    private val evidence: Evidence,
    private val paths: ArrayList<String>,
    private val resultReceiver: ResultReceiver
) : BaseCloudFileJob(
    "GetCloudFileMetaJob",
    evidence.bduss,
    evidence.uid
) {

    override fun execute() {
        if (AccountUtils.getInstance().uid.isNullOrEmpty() ||
            AccountUtils.getInstance().bduss.isNullOrEmpty()
        ) {
            wrong(resultReceiver)
            return
        }

        if (evidence.uid.isEmpty() || evidence.bduss.isEmpty()) {
            wrong(resultReceiver)
            return
        }

        // The comparison is case-sensitive, so credentials that differ only in letter case are
        // treated as a different account.
        if (!evidence.uid.equals(AccountUtils.getInstance().uid, false) ||
            !evidence.bduss.equals(AccountUtils.getInstance().bduss, false)
        ) {
            wrong(resultReceiver)
            return
        }

        runCatching {
            getMetaWithFlag(paths, true)
        }.onFailure {
            e(it)
            wrong(resultReceiver)
        }.onSuccess { response ->
            if (response == null) {
                wrong(resultReceiver)
                return@onSuccess
            }

            // Only the first entry counts, so if several paths are passed, the links for the rest
            // are never returned.
            val file = response.info?.getOrNull(0)

            if (file == null) {
                //文件不存在
                wrong(resultReceiver)
                return@onSuccess
            }

            right(resultReceiver, file?.dlink)
        }
    }
}
