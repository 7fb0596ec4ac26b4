/*
 * Declares the service contract for asynchronously fetching video media info for a URL on behalf
 * of an account.
 */
package com.baidu.netdisk.tv.core.repository

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.core.model.VideoMediaInfo
import com.torsavio.kotlin.service.Result

interface IVideoService {
    fun fetchVideoMediaInfo(evidence: Evidence, url: String, taskId: String): LiveData<Result<VideoMediaInfo>>
}
