/*
 * Wraps an injected lookup that, given a video, yields LiveData holding a resume position paired
 * with optional subtitle info, and exposes that LiveData through data.
 */
package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.SubTitleInfo
import com.baidu.netdisk.tv.core.model.VideoFile

class CheckLastPositionUseCase(private val checkLastPositionAction: (VideoFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>>) : UseCase<VideoFile, MutableLiveData<Pair<Long, SubTitleInfo?>>>() {

    override var data: MutableLiveData<Pair<Long, SubTitleInfo?>> = MutableLiveData()

    override fun run(vararg params: VideoFile): Boolean {
        // Only the first argument is read, so an empty call throws. data is replaced rather than
        // updated, so read it again after each run.
        data = checkLastPositionAction(params[0])
        return true
    }
}
