package com.baidu.netdisk.tv.core.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import kotlin.Pair

interface ISource {

    fun getSourceType(): String

    /**
     * Defaults to not seekable; sources that support seeking must override.
     */
    fun isSeekable(): Boolean {
        return false
    }

    val listLiveData: MutableLiveData<List<VideoFile>>

    fun getItem(index: Int): VideoFile?

    fun getCurrentIndex(): Int

    val p2pType: Int

    val userId: String

    /** Whether playback must wait for the media info even where a privilege would skip it. */
    fun needVideoInfo(): Boolean {
        return false
    }

    val saveRecordFunction: ((Context, Long, VideoFile) -> Unit)

    /**
     * A function, not a result; callers invoke it once per file to get the LiveData.
     */
    val videoInfoFunction: ((VideoFile, Context, LifecycleOwner) -> MutableLiveData<VideoInfoResult?>)

    val titleFunction: ((VideoFile) -> MutableLiveData<String>)

    val subTitleFunction: ((VideoFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>>)

    val smoothPathFunction: ((VideoFile) -> MutableLiveData<String>)

    val offlineCheckFunction: ((VideoFile) -> MutableLiveData<CheckOfflinePathResult?>)

    fun loadItems(context: Context): MutableLiveData<List<VideoFile>>

}
