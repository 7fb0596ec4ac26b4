package com.baidu.netdisk.businessplatform.service

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.service.Result

/**
 * The VIP card of the account (2 SVIP, 1 VIP; VipClient sends it, VipService runs it).
 */
interface IVip {
    fun getVipCard(evidence: Evidence): LiveData<Result<Int>>
}
