package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.SubTitleInfo
import com.baidu.netdisk.tv.core.model.VideoFile

class CheckLastPositionUseCase(private val checkLastPositionAction: (VideoFile) -> MutableLiveData<Pair<Long, SubTitleInfo>>) : UseCase() {

    var result: MutableLiveData<Pair<Long, SubTitleInfo>> = MutableLiveData()

    override fun getData(): Any? {
        return result
    }

    override fun execute(params: Array<out Any?>): Boolean {
        // Requires at least one VideoFile; the cast is unchecked, so a wrong element type fails
        // only when used.
        return runAction(*params as Array<out VideoFile>)
    }

    fun runAction(vararg params: VideoFile): Boolean {
        // The pair carries a Long position with subtitle info; the held live data is swapped for
        // the action's result.
        result = checkLastPositionAction(params[0])
        return true
    }
}
