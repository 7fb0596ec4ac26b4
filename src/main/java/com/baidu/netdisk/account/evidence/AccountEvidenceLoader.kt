/*
 * Builds a LiveData of an integer evidence id for the current account. The uid and bduss from
 * AccountUtils form an Evidence, which is passed to VipClient.getVipCard, and each emitted Result
 * is mapped to its integer data.
 */
package com.baidu.netdisk.account.evidence

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.businessplatform.service.VipClient
import com.baidu.netdisk.service.ServiceLocator
import com.torsavio.kotlin.service.Result

fun AccountInfo.getEvidenceIdLiveData(activity: FragmentActivity): LiveData<Int?>? {
    val (uid, bduss) = AccountUtils.getInstance().run { uid to bduss }
    // Returns null, without creating a VipClient, when either credential is null or empty.
    return if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) null
    else VipClient(activity, ServiceLocator.getJobExecutor()).run {
        val ev = Evidence(uid, bduss)
        getVipCard(ev).map { it.extractIntegerData() }
    }
}

/**
 * A null data value passes through as null. Any data that is not an Int throws ClassCastException
 * inside the map.
 */
@Suppress("UNCHECKED_CAST")
private fun Result<*>.extractIntegerData() : Int? = data as Int?
