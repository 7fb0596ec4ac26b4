/*
 * Defines what a playlist source supplies to the player: the file list as LiveData, the start
 * index, and identifiers. Per-file operations are returned as functions that each yield LiveData,
 * covering title, resume position with subtitle, offline check, play details and play URL, plus a
 * callback that saves progress.
 */
package com.baidu.netdisk.tv.audio.core.model

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * 音频数据源策略协议。
 */
interface IAudioSource {

    /**
     * 播放列表。
     */
    val audioFilesLiveData: MutableLiveData<List<AudioFile>>

    /**
     * 数据源类型标识。
     */
    fun getType(): String

    /**
     * 起播下标，未找到时为 -1。
     */
    fun getCurrentIndex(): Int

    /**
     * The nullable result means a caller must handle an index with no file, such as the -1 that
     * getCurrentIndex can return.
     */
    fun getAudioFile(index: Int): AudioFile?

    /**
     * 加载播放列表。
     */
    fun loadAudioFiles(context: Context): MutableLiveData<List<AudioFile>>

    fun getAccountId(): String

    fun getP2pType(): Int

    /**
     * 播放地址中表示转码清晰度的参数名
     */
    fun getDefinitionKey(): String = "type"

    fun getAnthologyNameOrDefault(context: Context): String

    /**
     * 标题。Like the other functions, this returns a function that the caller applies to an
     * AudioFile later.
     */
    fun getTitleFunction(): (AudioFile) -> MutableLiveData<String>

    /**
     * 上次播放位置与字幕。
     */
    fun getSubtitleFunction(): (AudioFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>>

    /**
     * 离线文件检查。
     */
    fun getOfflineFunction(): (AudioFile) -> MutableLiveData<CheckOfflinePathResult?>

    /**
     * 播放详情接口。
     */
    fun getAudioInfoFunction(): (AudioFile, Context, LifecycleOwner) -> MutableLiveData<AudioPlayResult>

    /**
     * 播放地址。
     */
    fun getResolutionFunction(): (AudioFile) -> MutableLiveData<String>

    /**
     * 上报播放进度。
     */
    fun getSaveRecordFunction(): (Context, Long, AudioFile) -> Unit
}
