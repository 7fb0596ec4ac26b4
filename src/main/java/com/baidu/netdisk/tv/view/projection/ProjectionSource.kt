/*
 * Turns a projection request into a player source. Construction fails without a server path. The
 * media list comes from the request items, or from one entry built from the request itself when
 * there are no items, and entries with blank server paths are then dropped. The list is published
 * once as VideoFile entries, and the request fsid picks both the current index and the one resume
 * position. Video info and smooth path lookups go to an internal NetdiskVideoSource built from the
 * server path and "remote_projection". Subtitles, offline checks and record saving are empty here.
 */
package com.baidu.netdisk.tv.view.projection

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.projection.model.ProjectionItem
import com.baidu.netdisk.projection.model.ProjectionRequest
import com.baidu.netdisk.tv.core.common.constant.VideoPlaySourceP2pType
import com.baidu.netdisk.tv.core.model.ISource
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.model.CheckOfflinePathResult
import com.baidu.netdisk.tv.core.model.PlayUrl
import com.baidu.netdisk.tv.core.model.SubTitleInfo
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.model.VideoInfoResult

/**
 * 投屏播放源，播放列表由 [projectionRequest] 构建。
 */
class ProjectionSource(
    val projectionRequest: ProjectionRequest
) : ISource {

    /** Server path required for resolving media info/ad params. */
    private val serverPath: String = projectionRequest.serverPath
        ?: throw IllegalArgumentException("projection serverPath is required for media-info/ad resolution")

    /** Internal source handling media-info and ad params (shared via serverPath + fromType). */
    private val mediaInfoParams = NetdiskVideoSource(
        null, null, null, null, null,
        serverPath,
        "remote_projection"
    )

    /**
     * The blank-path filter runs after the fallback, so a request with no items and a blank
     * serverPath ends with an empty list, and currentIndex is then -1.
     */
    private val mediaList: List<ProjectionItem> = projectionRequest.items.ifEmpty {
        listOf(ProjectionItem(
            fsId = projectionRequest.fsid,
            isExternalLink = false,
            serverPath = serverPath,
            mediaTitle = projectionRequest.mediaTitle
        ))
    }.filter { !it.serverPath.isNullOrBlank() }

    /**
     * Only the entry whose fsid equals the request fsid resumes at the request progress; every
     * other entry starts at 0. Play URLs start empty and are resolved later.
     */
    override val listLiveData: MutableLiveData<List<VideoFile>> = MutableLiveData(mediaList.map { item ->
        VideoFile(
            fsid = item.fsId,
            serverPath = item.serverPath ?: throw IllegalArgumentException("Required value was null."),
            md5 = item.md5 ?: "",
            title = item.mediaTitle ?: item.fsId,
            lastPlayPosition = if (item.fsId == projectionRequest.fsid) projectionRequest.positionMs else 0L,
            playUrl = PlayUrl("", "", ""),
            isSupportSuperRes = false
        )
    })

    /**
     * Matches by fsid, so a duplicate fsid selects the first match and a missing one yields -1.
     */
    private val currentIndex: Int = mediaList.indexOfFirst { it.fsId == projectionRequest.fsid }

    /**
     * Fixed at construction and not updated if listLiveData is later changed.
     */
    override fun getCurrentIndex(): Int = currentIndex

    override fun getItem(position: Int): VideoFile? {
        // getOrNull returns null for any out-of-range position, including the -1 index returned
        // when the request fsid is not in the list.
        return listLiveData.value?.getOrNull(position)
    }

    /**
     * Returns the list built at construction. Nothing is fetched and context is not used.
     */
    override fun loadItems(context: Context): MutableLiveData<List<VideoFile>> = listLiveData

    /**
     * Read from AccountUtils on each access, not cached.
     */
    override val userId: String get() = AccountUtils.getInstance().getUid().toString()

    override val p2pType: Int get() = VideoPlaySourceP2pType.P2P_WEBTYPE_PCS.value

    override fun getSourceType(): String = "type"

    fun isSourceReady(): Boolean = true

    /**
     * The title is the item title, or the fsId when the item has none.
     */
    override val titleFunction: (VideoFile) -> MutableLiveData<String> = { videoFile -> MutableLiveData(videoFile.title) }

    /**
     * Pairs the resume position with no subtitle info.
     */
    override val subTitleFunction: (VideoFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>> = { videoFile ->
        MutableLiveData(Pair(videoFile.lastPlayPosition, null))
    }

    /**
     * Always yields null, so no offline path is reported.
     */
    override val offlineCheckFunction: (VideoFile) -> MutableLiveData<CheckOfflinePathResult?> = { MutableLiveData(null) }

    /**
     * Delegated so media-info requests use the projection serverPath and fromType.
     */
    override val videoInfoFunction: (VideoFile, Context, LifecycleOwner) -> MutableLiveData<VideoInfoResult?> =
        { videoFile, context, owner -> mediaInfoParams.videoInfoFunction.invoke(videoFile, context, owner) }

    override val smoothPathFunction: (VideoFile) -> MutableLiveData<String> =
        { videoFile -> mediaInfoParams.smoothPathFunction.invoke(videoFile) }

    /**
     * No-op, so this source saves no play records.
     */
    override val saveRecordFunction: (Context, Long, VideoFile) -> Unit = { _, _, _ -> }
}
