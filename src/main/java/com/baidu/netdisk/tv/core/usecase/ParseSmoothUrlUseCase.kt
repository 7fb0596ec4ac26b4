package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile

class ParseSmoothUrlUseCase(private val parseSmoothUrlAction: (VideoFile) -> MutableLiveData<String>) : UseCase() {

    var result: MutableLiveData<String> = MutableLiveData()

    override fun getData(): Any? {
        return result
    }

    override fun execute(params: Array<out Any?>): Boolean {
        // Unchecked cast; callers must pass VideoFile values, and at least one.
        return runAction(*params as Array<out VideoFile>)
    }

    fun runAction(vararg params: VideoFile): Boolean {
        // Swaps in the action's live data, so observe the value returned by getData after execute.
        result = parseSmoothUrlAction(params[0])
        return true
    }
}
