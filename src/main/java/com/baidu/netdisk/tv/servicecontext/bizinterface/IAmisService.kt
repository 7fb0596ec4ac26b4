/*
 * Service contract that starts a task for the given bduss and clientType, and reports a Boolean
 * Result through observable LiveData.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import android.content.Context
import androidx.lifecycle.LiveData
import com.baidu.netdisk.tv.servicecontext.IApplicationService
import com.torsavio.kotlin.service.Result

interface IAmisService : IApplicationService {
    fun startAmisTask(
        context: Context,
        includeToLogin: Boolean,
        bduss: String,
        clientType: Int
    ): LiveData<Result<Boolean>>
}
