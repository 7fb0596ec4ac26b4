package com.baidu.netdisk.fileclassfication.api

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.fileclassfication.db.helper.ClassficationProviderHelper
import com.baidu.netdisk.fileclassfication.response.Classfication
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

@Tag("GetClassficationJob")
class GetClassficationJob(private val context: Context, private val evidence: Evidence, private val type: Int, private val resultReceiver: ResultReceiver): BaseReportJob("GetClassfication") {

    override fun performExecute() {
        super.performExecute()
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // only run for the account that is still logged in
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || uid != evidence.uid || bduss != evidence.bduss) {
            wrong(resultReceiver)
            return
        }
        // Reports success even when a page fails midway; pages saved before the failure are kept.
        loadAllPages()
        right(resultReceiver)
    }

    /**
     * Keeps fetching until the server reports no more pages, a response carries no classfication,
     * a page does not move the stored offset forward, or a request fails.
     */
    private fun loadAllPages() {
        while (true) {
            val result = ClassficationApi(evidence).fetchClassfication(type)
            when (result) {
                is Either.Right -> {
                    val keyStart = "key_classfication_start_$type"
                    val before = ConfigStore.getInstance().getInt(keyStart, 0)
                    saveClassfication(result.value?.classfication ?: return)
                    // A null hasMore counts as false and ends the loop.
                    if (d(result.value?.classfication?.hasMore, "hasmore") != true ||
                            ConfigStore.getInstance().getInt(keyStart, 0) == before) {
                        break
                    }
                }
                is Either.Left -> return
            }
        }
    }

    /**
     * Each page moves the stored offset forward by its item count, e.g. start 0 with 50 items
     * makes the next request start at 50.
     */
    private fun saveClassfication(classfication: Classfication) {
        val keyStart = "key_classfication_start_$type"
        val start = ConfigStore.getInstance().getInt(keyStart, 0)
        // the first page replaces the stored items, later pages are appended
        if (ClassficationProviderHelper().replaceClassficationItems(context, type, classfication.list, start == 0)) {
            // The offset only advances if the write succeeded; a failed write leaves it, which
            // ends the loop.
            ConfigStore.getInstance().putInt(keyStart, start + classfication.list.size)
        }
    }
}
