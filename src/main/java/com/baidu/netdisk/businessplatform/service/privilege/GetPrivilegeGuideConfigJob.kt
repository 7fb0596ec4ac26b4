/*
 * Fetches the privilege guide config for a scene and sub-scene and reports it through the
 * ResultReceiver. performExecute first requires the evidence to match the logged-in account's uid
 * and bduss. It then calls BusinessGuideApi and, on success, unpacks
 * templateConfig.privilegeConfig. A mismatch or a request failure is sent as wrong, and a server
 * error as serverWrong.
 */
package com.baidu.netdisk.businessplatform.service.privilege

import android.content.Context
import android.os.ResultReceiver

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.businessplatform.io.BusinessGuideApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.serverWrong
import com.torsavio.kotlin.service.extension.wrong

/**
 * 权益引导配置信息下发接口
 */
@Tag("GetPrivilegeGuideConfigJob")
class GetPrivilegeGuideConfigJob(
    private val context: Context,
    private val evidence: Evidence,
    private val sceneType: String,
    private val subSceneType: String,
    private val requestParams: String?,
    private val receiver: ResultReceiver
) : BaseReportJob("GetProxyGuideConfigJob") {

    override fun performExecute() {
        super.performExecute()
        "sceneType：$sceneType  subSceneType:$subSceneType".d()
        val currentUid = AccountUtils.getInstance().uid
        val currentBduss = AccountUtils.getInstance().bduss
        // Both current values and both evidence values must be non-empty and equal. This refuses a
        // request made for an account that has since logged out or switched.
        if (currentUid.isNullOrEmpty() || currentBduss.isNullOrEmpty()
            || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || currentUid != evidence.uid || currentBduss != evidence.bduss
        ) {
            wrong(receiver)
            return
        }

        val either = BusinessGuideApi(this.evidence).getPrivilegeConfig(this.sceneType, this.subSceneType, this.requestParams)
        if (either is Either.Right) {
            "result success:$either".d()
            val response = either.value
            if (response?.errno == 0) {
                val configPre = response.templateConfig
                val config = configPre?.privilegeConfig
                // config can be null when templateConfig or privilegeConfig is missing, and it is
                // still sent as a success.
                right(receiver, config)
            } else {
                serverWrong(receiver, response?.errno ?: -1)
            }
        } else if (either is Either.Left) {
            wrong(receiver)
        } else {
            wrong(receiver)
        }
    }
}
