/*
 * Copies the search recognition operator list from the cached server config into the provider for
 * the given bduss, with no network request in this job. When the config has no operator entry,
 * null is passed as the list.
 */
package com.baidu.netdisk.cloudfile.service

import android.content.Context
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder
import com.baidu.netdisk.cloudfile.storage.db.CloudFileProviderHelper
import com.baidu.netdisk.executor.job.BaseJob

/**
 * 智能识别操作符列表Job
 */
class SearchRecognitionOperatorsJob(private val context: Context?,
                                    private val bduss: String?) : BaseJob(JOB_NAME) {
    override fun performExecute() {
        val serverConfigOperators = CloudFileBaseServerConfigHolder.getServerConfig().getSearchRecognitionOperatorsConfig()
        CloudFileProviderHelper(bduss).replaceSearchOperators(context, serverConfigOperators?.list, true)
    }

    companion object {
        private const val JOB_NAME = "SearchRecognitionOperatorsJob"
    }
}
