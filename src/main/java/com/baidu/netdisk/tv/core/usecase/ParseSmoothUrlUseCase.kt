/*
 * Wraps an injected smooth-URL parser for a video; run stores the LiveData<String> it returns in
 * data, replacing the previous one.
 */
package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile

class ParseSmoothUrlUseCase(private val parseSmoothUrlAction: (VideoFile) -> MutableLiveData<String>) : UseCase<VideoFile, MutableLiveData<String>>() {

    override var data: MutableLiveData<String> = MutableLiveData()

    override fun run(vararg params: VideoFile): Boolean {
        data = parseSmoothUrlAction(params[0])
        return true
    }
}
