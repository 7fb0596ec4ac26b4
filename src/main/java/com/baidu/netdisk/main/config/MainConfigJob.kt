/*
 * Fetches the system config with the evidence and cookie, and reports one Boolean through the
 * ResultReceiver. A Right with a body persists every area, starts P2P if that service is
 * registered, stores a success marker and answers true. A Right without a body answers false. A
 * Left stores a failure marker and answers false.
 */
package com.baidu.netdisk.main.config

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.main.AmisParms
import com.baidu.netdisk.main.config2.MainConfigApi
import com.baidu.netdisk.main.model.data.GetConfigFailed
import com.baidu.netdisk.main.model.data.GetConfigSucceed
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.torsavio.amis.persistence.AmisPersistence
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.bralatec.library.objectpersistence.ObjectPersistence

@Tag("MainConfigJob")
class MainConfigJob(
    private val context: Context,
    private val evidence: Evidence,
    private val params: AmisParms,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("MainConfigJob") {
    override fun performExecute() {
        super.performExecute()
        "MainConfigJob".d()

        val configResponse = MainConfigApi(evidence, params.cookie).fetchSystemConfig(context)
        when (configResponse) {
            is Either.Right -> {
                // Persisting runs before the P2P request and the success marker, so neither
                // happens if persistAll throws.
                configResponse.value?.let {
                    AmisPersistence(context, "").persistAll(it, params.firstInstall)
                    onConfigFetched()
                    "接口拉取成功".d()

                    ObjectPersistence(context).put("config_job_succeed", GetConfigSucceed(true))
                    resultReceiver.right(true)
                }
                // A null body skips the let block above, so only this check answers; with a body
                // the check is false and sends no second answer.
                if (configResponse.value == null) {
                    resultReceiver.right(false)
                }
            }
            is Either.Left -> {
                "接口拉取失败".d()
                ObjectPersistence(context).put("config_job_failed", GetConfigFailed(true))
                resultReceiver.right(false)
            }
            // No request could be built (fetchSystemConfig gave null): nothing is answered.
            null -> {}
        }
    }

    /**
     * Does nothing when the registry has no "p2p" entry or that entry is not an IP2PService.
     */
    private fun onConfigFetched() {
        // 配置已拉取（含 P2P 开关），请求启动 P2P
        (ServiceRegistry.getServices()["p2p"] as? IP2PService)?.startP2P()
    }
}
