/*
 * Wraps an injected offline-path check for a video and exposes the LiveData it returns through
 * data; the result inside may be null.
 */
package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.model.CheckOfflinePathResult

class CheckOfflinePathUseCase(private val checkOfflinePathAction: (VideoFile) -> MutableLiveData<CheckOfflinePathResult?>) : UseCase<VideoFile, MutableLiveData<CheckOfflinePathResult?>>() {

    override var data: MutableLiveData<CheckOfflinePathResult?> = MutableLiveData()

    override fun run(vararg params: VideoFile): Boolean {
        // Only params[0] is used. Each run swaps in a new LiveData, so observers of the old one
        // see no result.
        data = checkOfflinePathAction(params[0])
        return true
    }
}
