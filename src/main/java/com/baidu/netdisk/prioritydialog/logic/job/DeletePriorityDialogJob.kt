/*
 * Background job that deletes stored priority dialog rows through the dialog content URI, chosen
 * by the type of the dialog it was given.
 */
package com.baidu.netdisk.prioritydialog.logic.job

import android.content.Context
import com.baidu.netdisk.prioritydialog.model.PriorityDialogDatabaseInfoContract
import com.baidu.netdisk.prioritydialog.model.PriorityDialogInfo
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.database.extension.delete
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("DeletePriorityDialogJob")
class DeletePriorityDialogJob(private val context: Context, private val dialogInfo: PriorityDialogInfo) : BaseReportJob("DeletePriorityDialogJob"){
    override fun performExecute() {
        super.performExecute()
        "performExecute $dialogInfo".d()
        // The where clause matches on type alone, with the type bound as a query argument, so
        // every stored dialog of that type is hit, not just this one.
        PriorityDialogDatabaseInfoContract.contentUri.delete(context)
            .where("${PriorityDialogDatabaseInfoContract.typeColumn.name} = ?")
            .values(dialogInfo.type)
    }
}
