package com.baidu.netdisk.tv.audio.core.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * 音频数据源策略协议。
 */
interface IAudioSource {

    /**
     * 数据源类型标识。
     */
    fun getSourceType(): Int

    fun getSourceName(): String

    fun getSourceId(): String
    fun getSourceVersion(): Int

    fun getSourceTitle(context: Context?): String?

    /**
     * 播放详情接口。
     */
    fun loadMediaInfo(): (AudioFile) -> MutableLiveData<CheckOfflinePathResult>

    /**
     * 播放资源接口。
     */
    fun loadPlayableSource(): (AudioFile, Context, LifecycleOwner) -> MutableLiveData<AudioPlayResult>

    /**
     * Like the other loaders, this returns a function that the caller applies to an AudioFile
     * later.
     */
    fun loadDescription(): (AudioFile) -> MutableLiveData<String>
    /**
     * 上报播放进度。
     */
    fun reportPlayProgress(): (Context, Long, AudioFile) -> Unit

    /**
     * 加载字幕文件。
     */
    fun loadSubtitleInfo(): (AudioFile) -> MutableLiveData<Pair<Long,SubTitleInfo>>

    /**
     * Unlike loadErrorInfos, this may return null instead of a result.
     */
    fun loadCachedErrorInfos(): MutableLiveData<List<AudioFile>>?

    fun loadErrorInfos(context: Context?): MutableLiveData<List<AudioFile>>

    fun findErrorInfo(errorNo: Int): AudioFile?


    fun loadErrorMessage(): (AudioFile) -> MutableLiveData<String?>

}
