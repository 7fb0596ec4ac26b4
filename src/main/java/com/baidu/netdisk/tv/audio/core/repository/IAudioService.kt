/*
 * Declares the contract for fetching an audio item's media info from account evidence, url and
 * task id as observable results.
 */
package com.baidu.netdisk.tv.audio.core.repository

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.audio.core.model.AudioMediaInfo
import com.torsavio.kotlin.service.Result

/**
 * 当前服务的真实实现接口，用于真正提供服务
 */
interface IAudioService {
    fun getAudioMediaInfo(evidence: Evidence, url: String, taskId: String): LiveData<Result<AudioMediaInfo>>
}
