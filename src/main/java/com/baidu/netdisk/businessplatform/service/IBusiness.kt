package com.baidu.netdisk.businessplatform.service

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.businessplatform.io.model.PrivilegeConfig
import com.baidu.netdisk.businessplatform.io.model.VipCenterConfigResponse
import com.torsavio.kotlin.service.Result

/**
 * The business platform's requests: the VIP center config, the number of VIP privileges and the
 * privilege guide config (BusinessClient sends them, BusinessService runs them).
 */
// BusinessService answers through the receiver and returns null from these; the clients return the LiveData.
interface IBusiness {
    fun getVipCenterConfig(evidence: Evidence): LiveData<Result<VipCenterConfigResponse>>

    fun getVipPrivilegeNumber(evidence: Evidence): LiveData<Result<Int>>

    fun getPrivilegeGuideConfig(
        evidence: Evidence,
        sceneType: String?,
        subSceneType: String?,
        requestParams: String?
    ): LiveData<Result<PrivilegeConfig>>
}
