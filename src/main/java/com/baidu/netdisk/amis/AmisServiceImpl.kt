/*
 * Starts the amis configuration fetch for the current account and returns its LiveData result. The
 * service is registered under the name amis_list.
 */
package com.baidu.netdisk.amis

import android.content.Context
import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.main.AmisParms
import com.baidu.netdisk.main.MainConfigClient
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.servicecontext.bizinterface.IAmisService
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.Result

@Tag("AmisService")
class AmisServiceImpl: IAmisService {
    override fun startAmisTask(context: Context, includeToLogin: Boolean, bduss: String, clientType: Int): LiveData<Result<Boolean>> {
        val accountUtils = AccountUtils.getInstance()
        val uid = accountUtils.uid ?: ""
        val bdu = accountUtils.bduss ?: ""

        // Evidence carries the stored uid and bduss only when both are present. If either one is
        // missing, both fields are left blank rather than partly filled.
        val evidence = if (uid.isNotEmpty() && bdu.isNotEmpty()) {
            Evidence(uid, bdu)
        } else {
            Evidence("", "")
        }
        // The bduss argument goes into AmisParms, separate from the stored bduss used for the
        // evidence, so the two values can differ.
        val amisParms = AmisParms(clientType, bduss, includeToLogin, false)
        d("getAmisConfig")
        // A new MainConfigClient is created on every call, and its LiveData is returned directly.
        return MainConfigClient(context, ServiceLocator.getJobExecutor()).startMainConfig(evidence, amisParms)
    }

    override fun serviceName(): String = "amis_list"
}
