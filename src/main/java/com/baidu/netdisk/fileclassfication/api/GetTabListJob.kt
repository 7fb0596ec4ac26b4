/*
 * Fetches the tab list for the account in evidence, stores it and reports the outcome through the
 * ResultReceiver. performExecute first requires that the logged-in uid and bduss in AccountUtils
 * are non-empty and equal to those in evidence. Otherwise it sends wrong and stops, so a job
 * queued before a logout or account switch writes nothing.
 */
package com.baidu.netdisk.fileclassfication.api

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong
import com.bralatec.library.objectpersistence.ObjectPersistence

@Tag("GetTabListJob")
class GetTabListJob(private val context: Context, private val evidence: Evidence, private val resultReceiver: ResultReceiver): BaseReportJob("GetTabListJob") {

    override fun performExecute() {
        super.performExecute()
        d("performExecute")
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // only run for the account that is still logged in
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || uid != evidence.uid || bduss != evidence.bduss) {
            wrong(resultReceiver)
            return
        }
        val result = ClassficationApi(evidence).fetchTabList()
        when (result) {
            is Either.Right -> {
                // The list is written before the receiver is notified. A null data field is passed
                // to put and to right unchanged.
                ObjectPersistence(context).put("key_tab_list", result.value?.data)
                right(resultReceiver, result.value?.data)
            }
            is Either.Left -> wrong(resultReceiver)
        }
    }
}
