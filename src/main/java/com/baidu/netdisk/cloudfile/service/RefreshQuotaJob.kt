/*
 * Asks the server to refresh the account's storage quota and reports to an optional
 * ResultReceiver: code 1 with an empty bundle when errno is 0, otherwise code 2. It calls the base
 * performExecute before doing its own work.
 */
package com.baidu.netdisk.cloudfile.service

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Bundle
import com.torsavio.kotlin.extension.d

/**
 * 刷新容量信息
 */
class RefreshQuotaJob(private val resultReceiver: ResultReceiver?,
                      private val bduss: String, private val uid: String)
    : BaseReportJob(JOB_NAME) {


    override fun performExecute() {
        super.performExecute()
        d("execute")

        val response = CloudFileApi(bduss, uid).refreshQuota()
        if (response != null && response.errno == 0) {
            resultReceiver?.send(1, Bundle.EMPTY)
        } else {
            // When the response itself is null, the value stored under the result key is null too,
            // so no server errno reaches the receiver.
            resultReceiver?.send(2, Bundle{
                "com.torsavio.RESULT" - response?.errno
            })
        }
    }

    companion object {

        private const val JOB_NAME = "RefreshQuotaJob"

    }
}
