package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile

class CheckTitleUseCase(private val checkTitleAction: (VideoFile) -> MutableLiveData<String>) : UseCase() {

    var result: MutableLiveData<String> = MutableLiveData()

    override fun getData(): Any? {
        return result
    }

    override fun execute(params: Array<out Any?>): Boolean {
        // Unchecked cast to VideoFile arguments; the first is required and any extra ones are
        // ignored.
        return runAction(*params as Array<out VideoFile>)
    }

    fun runAction(vararg params: VideoFile): Boolean {
        // A new live data instance replaces the old one every run; fetch it through getData
        // afterward.
        result = checkTitleAction(params[0])
        return true
    }
}
