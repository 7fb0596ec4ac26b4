/*
 * Builds a CloudFileOperationFacade from the activity's application context and the job executor
 * from ServiceLocator, then passes the evidence and paths to its submitFileOperation and returns
 * that LiveData unchanged. A new facade is created on every call, and nothing is kept between
 * calls.
 */
package com.baidu.netdisk.tv.video

import android.app.Activity
import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.service.ServiceLocator
import com.torsavio.kotlin.service.Result
import java.util.ArrayList

object CloudFileOperationHelper {


    @JvmStatic
    fun runFileOperation(
        context: Activity,
        evidence: Evidence,
        paths: ArrayList<String>
    ): LiveData<Result<String>> {
        // resolves the service implementation by its interface class
        val cloudFileOperationFacade = when (ICloudFileOperationService::class) {
            ICloudFileOperationService::class -> CloudFileOperationFacade(
                context.applicationContext,
                ServiceLocator.getJobExecutor()
            ) as ICloudFileOperationService
            else -> throw IllegalArgumentException("\u627e\u4e0d\u5230\u670d\u52a1${ICloudFileOperationService::class}")
        }

        // The paths list is passed as the fsIds argument of the interface method.
        return cloudFileOperationFacade.submitFileOperation(
            evidence,
            paths
        )
    }

}
