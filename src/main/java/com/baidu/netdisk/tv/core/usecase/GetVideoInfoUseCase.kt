/*
 * Wraps an injected video-info fetch that also needs the Context and LifecycleOwner given at
 * construction. run passes both along with the video and exposes the returned LiveData, whose
 * result may be null.
 */
package com.baidu.netdisk.tv.core.usecase

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.component.usecase.UseCase
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.model.VideoInfoResult

class GetVideoInfoUseCase(private val context: Context, private val owner: LifecycleOwner, private val getVideoInfoAction: (VideoFile, Context, LifecycleOwner) -> MutableLiveData<VideoInfoResult?>) : UseCase<VideoFile, MutableLiveData<VideoInfoResult?>>() {
    override var data: MutableLiveData<VideoInfoResult?> = MutableLiveData()

    override fun run(vararg params: VideoFile): Boolean {
        // Context and owner come from the constructor, so each instance is tied to one lifecycle
        // owner.
        data = getVideoInfoAction(params[0], context, owner)
        return true
    }
}
