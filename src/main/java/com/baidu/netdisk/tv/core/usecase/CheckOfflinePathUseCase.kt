package com.baidu.netdisk.tv.core.usecase

import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.model.OfflineInfoResult

class CheckOfflinePathUseCase(private val checkOfflinePathAction: (VideoFile) -> MutableLiveData<OfflineInfoResult>) : UseCase() {

    var result: MutableLiveData<OfflineInfoResult> = MutableLiveData()

    override fun getData(): Any? {
        return result
    }

    override fun execute(params: Array<out Any?>): Boolean {
        // The unchecked cast assumes every argument is a VideoFile; only the first is used, and an
        // empty array throws on indexing.
        return runAction(*params as Array<out VideoFile>)
    }

    fun runAction(vararg params: VideoFile): Boolean {
        // Replaces the live data object on each run, so observers of the previous instance see no
        // later results.
        result = checkOfflinePathAction(params[0])
        return true
    }
}
