/*
 * Asks the server for the account's quota overrun information in a background job and reports the
 * outcome through the ResultReceiver. performExecute calls queryQuotaOverrun, which builds a
 * CloudFileApi from bduss and uid and reads crossQuota. Key-store, SSL-setup and JSON exceptions
 * there become a null response, so they end as result code 2. RemoteException and IOException are
 * not caught there; they reach performExecute's handlers instead.
 */
package com.baidu.netdisk.cloudfile.service

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.base.service.ServiceErrorHandler
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.model.QuotaOverrunResponse
import com.baidu.netdisk.network.NetworkErrorHelper
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Bundle
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

/**
 * 查询容量超限信息
 */

class QueryQuotaOverrunJob(private val resultReceiver: ResultReceiver,
                           private val bduss: String, private val uid: String)
    : BaseReportJob("QueryQuotaOverrunInfoJob") {

    /**
     * Result code 1 carries the response under "com.torsavio.RESULT"; code 2 means a null response or
     * a non-zero errno, sent with an empty bundle.
     */
    override fun performExecute() {
        try {
            val quotaOverrunResponse = queryQuotaOverrun()
            if(quotaOverrunResponse != null && quotaOverrunResponse.errno == 0) {
                resultReceiver.send(1, Bundle {
                    "com.torsavio.RESULT" - quotaOverrunResponse
                })
            } else {
                resultReceiver.send(2, Bundle.EMPTY)
            }
        } catch (e: RemoteException) {
            // Remote and I/O failures go to separate helpers, each given the receiver. This method
            // sends no result code of its own in those cases.
            NetworkErrorHelper.notifyError(e, resultReceiver)
        } catch(e: IOException) {
            ServiceErrorHandler.notifyError(e, resultReceiver)
        }
    }

    private fun queryQuotaOverrun(): QuotaOverrunResponse? {
        try {
            return CloudFileApi(bduss, uid).crossQuota
        } catch (e: KeyManagementException) {
        } catch (e: UnrecoverableKeyException) {
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: KeyStoreException) {
        } catch (e: JSONException) {
        }
        // Reached only after one of the caught exceptions above. The caller treats null the same
        // as a non-zero errno.
        return null
    }
}
