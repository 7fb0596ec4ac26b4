/*
 * Each call takes an Evidence and returns LiveData of a Result: classify by integer type, or fetch
 * the tab list.
 */
package com.baidu.netdisk.fileclassfication

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.fileclassfication.response.TabInfo
import com.torsavio.kotlin.service.Result

interface IClassficationService {
    fun classify(evidence: Evidence, type: Int): LiveData<Result<Unit>>

    fun getTabList(evidence: Evidence): LiveData<Result<TabInfo>>
}
