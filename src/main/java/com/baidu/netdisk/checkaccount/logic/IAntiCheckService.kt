/*
 * Logout-check contract; AccountCheckHelper treats a successful true as logout required.
 */
package com.baidu.netdisk.checkaccount.logic

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.service.Result

interface IAntiCheckService {

    fun checkLogout(evidence: Evidence):LiveData<Result<Boolean>>
}
