/*
 * Wraps an injected save action that receives the Context and position fixed at construction plus
 * the video passed to run.
 */
package com.baidu.netdisk.tv.core.usecase

import android.content.Context
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile

class SavePlayRecordUseCase(private val context: Context, private val position: Long, private val savePlayRecordAction: (Context, Long, VideoFile) -> Unit) : UseCase<VideoFile, Unit>() {

    override var data: Unit = Unit

    override fun run(vararg params: VideoFile): Boolean {
        // The position is fixed per instance, so saving a newer position needs a new use case.
        // Only params[0] is saved.
        savePlayRecordAction(context, position, params[0])
        data = Unit
        return true
    }
}
