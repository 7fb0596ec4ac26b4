package com.baidu.netdisk.tv.personalcenter

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.personalcenter.model.Quota
import com.torsavio.kotlin.service.Result

/**
 * 获取个人中心额度 service
 *
 */
interface IPersonalService {
    /**
     * 获取额度信息
     *
     */
    fun fetchQuota(evidence: Evidence): LiveData<Result<Quota>>
}
