package com.baidu.netdisk.tv.core.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kotlin.Pair

interface ISource {

    fun getSourceType(): String

    /**
     * Defaults to not seekable; sources that support seeking must override.
     */
    fun isSeekable(): Boolean {
        return false
    }

    fun getItems(): LiveData<List<VideoFile?>?>

    fun getItem(index: Int): VideoFile?

    fun getSourceName(): String

    fun getDefaultIndex(): Int

    fun saveProgress(): ((Context, Long, VideoFile) -> Unit)

    /**
     * Returns a function, not a result; callers invoke it once per file to get the LiveData.
     */
    fun createPlayerLoader(): ((VideoFile, Context, LifecycleOwner) -> LiveData<VideoInfoResult?>)

    fun createNameLoader(): ((VideoFile) -> LiveData<String?>)

    fun createSubtitleLoader(): ((VideoFile) -> LiveData<Pair<Long, SubTitleInfo?>>)

    fun createStreamUrlLoader(): ((VideoFile) -> LiveData<String?>)

    fun createErrorInfoLoader(): ((VideoFile) -> LiveData<CheckOfflinePathResult?>)

    fun loadItems(lifecycleOwner: Context): LiveData<List<VideoFile>>

    fun getSourceKey(): String

}
