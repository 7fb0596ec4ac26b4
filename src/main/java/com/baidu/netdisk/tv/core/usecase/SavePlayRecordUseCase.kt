package com.baidu.netdisk.tv.core.usecase

import android.content.Context
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile

/**
 * Context and position are fixed per instance; each run saves that same position for whichever
 * file is passed.
 */
class SavePlayRecordUseCase(private val context: Context, private val position: Long, private val savePlayRecordAction: (Context, Long, VideoFile) -> Unit) : UseCase() {

    var result: Unit = Unit

    override fun getData(): Any? {
        return result
    }

    override fun execute(params: Array<out Any?>): Boolean {
        return runAction(*params as Array<out VideoFile>)
    }

    fun runAction(vararg params: VideoFile): Boolean {
        // Runs synchronously and always reports success; failures surface only as exceptions from
        // the action.
        savePlayRecordAction(context, position, params[0])
        result = Unit
        return true
    }
}
