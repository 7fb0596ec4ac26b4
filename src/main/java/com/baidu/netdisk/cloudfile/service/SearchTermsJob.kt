/*
 * Fetches search-term suggestions for a file name carried in the launching Intent and reports them
 * through the ResultReceiver. fetchSearchTerms reads EXTRA_FILE_NAME and the extra_is_local_search
 * flag, which defaults to false, and calls the API. Key-store, SSL-setup and JSON exceptions there
 * make it return null. performExecute then sends code 1 with the terms, or code 2 on null.
 */
package com.baidu.netdisk.cloudfile.service

import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.base.service.ServiceErrorHandler
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.model.SearchTermResponse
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

class SearchTermsJob(private val resultReceiver: ResultReceiver,
                     private val bduss: String, private val uid: String,
                     private val intent: Intent) : BaseReportJob(JOB_NAME) {

    override fun performExecute() {
        try {
            val searchTermResponse = fetchSearchTerms()
            if (searchTermResponse != null) {
                resultReceiver.send(1, Bundle {
                    "com.torsavio.RESULT" - searchTermResponse.terms
                })
            } else {
                resultReceiver.send(2, Bundle.EMPTY)
            }
        } catch (e: RemoteException) {
            // Remote and I/O failures are first passed to their error helper and then also
            // answered with code 2, so the receiver gets a failure code on each caught error.
            NetworkErrorHelper.notifyError(e, resultReceiver)
            resultReceiver.send(2, Bundle.EMPTY)
        } catch(e: IOException) {
            ServiceErrorHandler.notifyError(e, resultReceiver)
            resultReceiver.send(2, Bundle.EMPTY)
        }
    }

    private fun fetchSearchTerms(): SearchTermResponse? {
        try {
            return CloudFileApi(bduss, uid).getSearchTerms(
                    intent.getStringExtra("com.baidu.netdisk.EXTRA_FILE_NAME"),
                    intent.getBooleanExtra("extra_is_local_search", false))
        } catch (e: KeyManagementException) {
        } catch (e: UnrecoverableKeyException) {
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: KeyStoreException) {
        } catch (e: JSONException) {
        }
        // Reached only after one of the exceptions caught above, which leads performExecute to
        // send result code 2.
        return null
    }

    companion object {
        private const val JOB_NAME = "SearchTermsJob"
    }
}
