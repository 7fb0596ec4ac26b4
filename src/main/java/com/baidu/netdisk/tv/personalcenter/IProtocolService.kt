package com.baidu.netdisk.tv.personalcenter

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.service.Result

/**
 * 获取协议网页地址 Service
 *
 */
interface IProtocolService {
    /**
     * 获取 [type] 协议网页地址
     * @param evidence 用户身份信息
     * @param type 协议类型
     * @return api 返回结果
     */
    fun fetchProtocol(evidence: Evidence, type: String): LiveData<Result<String>>
}
