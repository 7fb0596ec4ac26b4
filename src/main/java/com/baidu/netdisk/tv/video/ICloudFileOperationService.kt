/*
 * Contract for submitting a file operation on a list of file ids with the account evidence, with
 * the outcome delivered through LiveData.
 */
package com.baidu.netdisk.tv.video

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.service.Result
import java.util.ArrayList

interface ICloudFileOperationService {
    fun submitFileOperation(
        evidence: Evidence,
        fsIds: ArrayList<String>
    ): LiveData<Result<String>>


}
