package com.baidu.netdisk.main

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.service.Result

/**
 * The remote-config service: fetches the main config, stored area by area. MainConfigService runs
 * the job; MainConfigClient hands it a request in process.
 */
interface IMainConfigService {
    fun startMainConfig(accountEvidence: Evidence, amisParms: AmisParms): LiveData<Result<Boolean>>
}
