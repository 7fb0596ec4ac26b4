/*
 * Wraps an injected title lookup for a video and exposes the returned LiveData<String> through
 * data.
 */
package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile

class CheckTitleUseCase(private val checkTitleAction: (VideoFile) -> MutableLiveData<String>) : UseCase<VideoFile, MutableLiveData<String>>() {

    override var data: MutableLiveData<String> = MutableLiveData()

    override fun run(vararg params: VideoFile): Boolean {
        // Replaces data with the LiveData the action returns, built from the first VideoFile only.
        data = checkTitleAction(params[0])
        return true
    }
}
