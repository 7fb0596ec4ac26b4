/*
 * Background job that writes a batch of priority dialogs into the dialog content provider, one row
 * per dialog with type, content, priority and insert time. When appendData is false, a clearing
 * step on the dialog URI runs first, so the batch replaces what was stored. Otherwise the rows are
 * added to it. Failures are logged under this job's tag.
 */
package com.baidu.netdisk.prioritydialog.logic.job

import android.content.ContentValues
import android.content.Context
import com.baidu.netdisk.prioritydialog.model.PriorityDialogDatabaseInfoContract
import com.baidu.netdisk.prioritydialog.model.PriorityDialogInfo
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.ContentValues
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.invoke

@Tag("InsertPriorityDialogJob")
class InsertPriorityDialogJob(
    private val context: Context,
    private val dialogInfoList: List<PriorityDialogInfo>,
    private val appendData: Boolean
) : BaseReportJob("InsertPriorityDialogJob") {

    override fun performExecute() {
        super.performExecute()
        "performExecute $dialogInfoList".d()
        if (!appendData) {
            context.applicationContext.contentResolver.invoke {
                -PriorityDialogDatabaseInfoContract.contentUri
            }.fail {
                "ClearPriorityDialogJob: $it".d()
            }
        }
        val mutableList = mutableListOf<ContentValues>()
        // One timestamp is taken for the whole batch, so every row from one call shares the same
        // insert time.
        val insertTime=System.currentTimeMillis()
        dialogInfoList.forEach {
            mutableList.add(ContentValues {
                PriorityDialogDatabaseInfoContract.typeColumn.name - it.type
                PriorityDialogDatabaseInfoContract.contentColumn.name - it.content
                PriorityDialogDatabaseInfoContract.insertTimeColumn.name - insertTime
                PriorityDialogDatabaseInfoContract.priorityColumn.name - it.priority
            })
        }
        // All rows are inserted in a single call on the content URI, and a failure is logged.
        context.applicationContext.contentResolver.invoke {
            PriorityDialogDatabaseInfoContract.contentUri + mutableList
        }.fail {
            "InsertPriorityDialogJob: $it".d()
        }.isSuccess()
    }
}
