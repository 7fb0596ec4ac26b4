/*
 * Declares how callers fetch a user's privilege data and member card data, each wrapped in a
 * Result and delivered as observable LiveData.
 */
package com.baidu.netdisk.tv.privilege.repository

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.privilege.model.MemberCardData
import com.baidu.netdisk.tv.privilege.model.PrivilegeData
import com.torsavio.kotlin.service.Result

interface IPrivilegeService {
    fun getPrivilege(evidence: Evidence, sourceType: String): LiveData<Result<PrivilegeData>>
    fun getMemberCard(evidence: Evidence): LiveData<Result<MemberCardData>>
}
