/*
 * Syncs user config for the given mode and tool keys, but only when a logged-in account exists and
 * matches the evidence exactly. Each failed check answers false and returns before any request is
 * made. A successful sync answers true, and any failure answers wrong(), so callers can tell a
 * refused identity from a failed request.
 */
package com.baidu.netdisk.main.config

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.main.AmisParms
import com.baidu.netdisk.main.config2.MainConfigApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.ubc.log.task.MonitorNetworkException
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

@Tag("PersonalConfigJob")
class PersonalConfigJob(
    private val context: Context,
    private val evidence: Evidence,
    private val mode : String,
    private val updateToolsKey: ArrayList<String>,
    private val amisParms: AmisParms,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("PersonalConfigJob") {
    override fun performExecute() {
        super.performExecute()
        "performExecute".d()
        //用户身份校验
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // A null or empty uid or bduss from the account stops the job here.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) {
            resultReceiver.right(false)
            return
        }
        //无账号模式
        if (evidence.uid.isEmpty() || evidence.bduss.isEmpty()) {
            resultReceiver.right(false)
            return
        }
        //用户身份不一致
        if (uid != evidence.uid || bduss != evidence.bduss) {
            resultReceiver.right(false)
            return
        }

        updateToolsKey.isEmpty()
        // The cookie comes from amisParms; mode and the key list are passed through unchanged.
        val configResponse = MainConfigApi(this.evidence, this.amisParms.cookie).syncUserConfig(context, mode, updateToolsKey)
        when (configResponse) {
            is Either.Right -> {
                resultReceiver.right(true)
            }
            is Either.Left -> {
                when (configResponse.value) {
                    is MonitorNetworkException -> {
                        configResponse.value.errorNumber.let {

                        }
                    }
                }
                // Reached for every Left, whatever the exception type.
                resultReceiver.wrong()
            }
        }
    }
}
