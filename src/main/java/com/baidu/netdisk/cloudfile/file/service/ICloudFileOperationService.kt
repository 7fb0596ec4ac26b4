package com.baidu.netdisk.cloudfile.file.service

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.service.Result

/**
 * 提供网盘文件操作能力
 */
interface ICloudFileOperationService {

    /**
     * 请求执行操作
     */
    fun requestOperation(evidence: Evidence, files: ArrayList<String>): LiveData<Result<String>>

}
