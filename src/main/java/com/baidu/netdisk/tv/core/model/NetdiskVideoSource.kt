/*
 * Supplies a video player with a playlist of cloud-drive videos and with per-file helpers for
 * titles, resume positions, online media info, smooth-play links and offline copies. loadItems
 * turns each row of a content-provider query, built from the constructor arguments, into a
 * VideoFile that carries play links, a thumbnail URL and a super-resolution flag. Each ISource
 * helper is a function-valued property that returns a new LiveData. That LiveData is filled at
 * once with setValue, or later with postValue from work started through PeriodicReportTask.
 * listLiveData and currentIndex are shared by loadItems, getItem and getCurrentIndex, so the last
 * two only reflect a list after loadItems has posted it. Online media info is fetched through a
 * signed URL assembled by getRequestUrl, and its failures become coded errors in
 * reportVideoInfoError.
 */
package com.baidu.netdisk.tv.core.model

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailLoader
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.business.extension.appendQueryParam
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.secondpwd.SecondPwdInfoCatchHelper
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.core.common.VideoResolutionUtils
import com.baidu.netdisk.tv.core.common.constant.VideoPlaySourceP2pType
import com.baidu.netdisk.tv.core.repository.VideoInfoRepository
import com.baidu.netdisk.tv.core.util.getIntOrNull
import com.baidu.netdisk.tv.core.util.getStringOrNull
import com.baidu.netdisk.tv.core.util.FileUtils
import com.baidu.netdisk.tv.core.video.VideoContract
import com.baidu.netdisk.tv.core.video.VideoPlayRecordHelper
import com.baidu.netdisk.tv.video.CloudFileColumnIndexes
import com.baidu.netdisk.tv.video.CloudFileParser
import com.baidu.netdisk.utils.encrypt.SignUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.service.Result
import java.io.File
import kotlin.Pair

/**
 * 网盘视频数据源
 */
@Tag("NetdiskSource")
class NetdiskVideoSource(
    private val uri: Uri?,
    private val projection: Array<String>?,
    private val selection: String?,
    private val selectionArgs: Array<String>?,
    private val sortRule: String?,
    private val currentPlayFilePath: String?,
    private val mediaInfoOrigin: String = "dlna",
    private val currentPlayFileId: String = ""
) : ISource {

    /**
     * Shared playlist holder: loadItems posts into this same instance and returns it, so getItem
     * reads whatever list was posted last.
     */
    override val listLiveData: MutableLiveData<List<VideoFile>> = MutableLiveData()

    /**
     * Stays -1 until loadItems matches a row's path to currentPlayFilePath, or
     * createDefaultItemList sets it to 0; it is written from inside the loading task.
     */
    private var currentIndex = -1

    override fun getCurrentIndex(): Int = currentIndex

    /**
     * Returns null while no list has been posted, or when index is at or past the list size, for
     * example index 3 on a two-item list.
     */
    override fun getItem(index: Int): VideoFile? {
        return listLiveData.value?.let { list ->
            if (list.size > index) list[index] else null
        }
    }

    // ==========================================================
    // 标题解析
    // ==========================================================

    override val titleFunction: (VideoFile) -> MutableLiveData<String> = { file ->
        val titleLiveData = MutableLiveData<String>()
        val title = file.title
        val path = file.playUrl.localFileUrl

        if (title.isNotEmpty()) {
            // setValue runs synchronously, so this branch and the next two must be reached from
            // the main thread.
            titleLiveData.setValue(title)
        } else if (FileUtils.isFileExist(path)) {
            // Used only when the file has no title and the local play file exists, so the title
            // falls back to the file's own name.
            val filenameFromDb = FileUtils.getFileNameFromPath(path)
            // A hidden-style name loses its leading dot, so ".holiday.mp4" becomes "holiday.mp4".
            if (filenameFromDb != null && filenameFromDb.isNotEmpty() && filenameFromDb.startsWith(".")) {
                titleLiveData.setValue(filenameFromDb.substring(1))
            } else if (filenameFromDb != null && filenameFromDb.isNotEmpty()) {
                titleLiveData.setValue(filenameFromDb)
            } else {
                // When no usable name can be read from the path, the title is resolved later
                // through queryTitle and delivered with postValue.
                object : PeriodicReportTask("CheckTitleFromDb") {
                    override fun performExecute() {
                        titleLiveData.postValue(queryTitle())
                    }
                }.start()
            }
        } else {
            // With no title and no local file, the title comes only from queryTitle, so callers
            // must observe the LiveData rather than read its value straight away.
            object : PeriodicReportTask("CheckTitleFromDb") {
                override fun performExecute() {
                    titleLiveData.postValue(queryTitle())
                }
            }.start()
        }
        titleLiveData
    }

    // ==========================================================
    // 历史记录
    // ==========================================================

    override val subTitleFunction: (VideoFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>> = { file ->
        val historyLiveData = MutableLiveData<Pair<Long, SubTitleInfo?>>()
        val fsId = file.fsid
        val path = file.serverPath

        object : PeriodicReportTask("CheckHistoryUseCase") {
            /**
             * Looks up the stored play record for the file's server path under the current
             * account, and posts a pair of the last position and, when one was saved, the subtitle
             * info.
             */
            override fun performExecute() {
                "开始检查上次播放记录".d()
                // The query is wrapped in an Either so that a thrown exception is logged and
                // turned into a failure instead of ending the task; successOrNull then yields
                // either the cursor or null.
                val cursor = try {
                    success<Throwable, Cursor?>(
                        BaseApplication.getInstance().contentResolver.query(
                            VideoContract.VideoRecorderColumns.getUriForFile(AccountUtils.getInstance().getBduss(), path),
                            VideoContract.VideoProjection.PROJECTION,
                            null,
                            null,
                            null
                        )
                    )
                } catch (throwable: Throwable) {
                    throwable.e()
                    throwable.failure<Throwable, Cursor?>()
                }.let {
                    when (it) {
                        is Either.Left ->
                            Either.Left(("query corsur异常了：" + it.value.message).d())

                        is Either.Right -> it
                    }
                }.successOrNull<Cursor>()

                "获取到cursor".d()

                // -1 means no usable record was found, and it is also what gets posted when the
                // cursor is null, empty, or has no value in column 1.
                var lastSec = -1L
                // Stays null unless the record holds both a subtitle id (column 4) and a name
                // (column 5).
                var sameSubtitle: SubTitleInfo? = null
                try {
                    // use closes the cursor even if reading a column throws; the outer catch then
                    // logs the error, and whatever was read before it is still posted.
                    cursor?.use { cursor ->
                        if (!cursor.moveToFirst()) {
                            "cursor里一个数据都没有".d()
                        } else {
                            val secStr = cursor.getStringOrNull(1)
                            if (secStr.isNullOrEmpty()) {
                                "cursor里找不到这个视频文件的名称".d()
                            } else {
                                // A null position column counts as 0, so a found record always
                                // gives a position of zero or more.
                                lastSec = (cursor.getIntOrNull(2) ?: 0).toLong()
                                val id = cursor.getString(4)
                                val name = cursor.getString(5)
                                if (!id.isNullOrEmpty() && !name.isNullOrEmpty()) {
                                    // Column positions follow
                                    // VideoContract.VideoProjection.PROJECTION; reordering that
                                    // projection would silently shift these fields.
                                    sameSubtitle = SubTitleInfo(
                                        cursor.getString(3),
                                        name,
                                        "",
                                        "",
                                        cursor.getInt(7),
                                        id,
                                        cursor.getString(10),
                                        cursor.getString(6),
                                        0L,
                                        0L,
                                        cursor.getString(9)
                                    )
                                }
                                "cursor里找到了上次记录：$lastSec".d()
                            }
                        }
                    }
                } catch (th: Throwable) {
                    th.e()
                }
                // Posted on every path through the task, so observers always get exactly one
                // value.
                historyLiveData.postValue(Pair(lastSec, sameSubtitle))
            }
        }.start()

        historyLiveData
    }

    /**
     * Saves the play position and then the subtitle details for the file's server path, both from
     * inside a single started task so the two writes happen in that order.
     */
    override val saveRecordFunction: (Context, Long, VideoFile) -> Unit = { ctx, timeSec, file ->
        val fsid = file.fsid
        val videoFileName = file.title
        val videoId = file.serverPath
        val subtitle = file.lastSubTitle

        object : PeriodicReportTask("SaveVideoPlayRecord") {
            override fun performExecute() {
                VideoPlayRecordHelper.getInstance().savePlayPosition(ctx, videoId, timeSec)
                // Without a selected subtitle, empty values are passed for every subtitle field in
                // the stored file info.
                if (subtitle != null) {
                    VideoPlayRecordHelper.getInstance().saveFileInfo(
                        ctx,
                        videoId,
                        subtitle.id,
                        subtitle.filePath,
                        0,
                        subtitle.name,
                        subtitle.displayName,
                        "",
                        "",
                        subtitle.callback
                    )
                } else {
                    VideoPlayRecordHelper.getInstance().saveFileInfo(
                        ctx, videoId, "", "", 0, "", "", "", "", ""
                    )
                }
            }
        }.start()
    }

    // ==========================================================
    // 在线转码
    // ==========================================================

    override val videoInfoFunction: (VideoFile, Context, LifecycleOwner) -> MutableLiveData<VideoInfoResult?> = { file, ctx, owner ->
        val infoLiveData = MutableLiveData<VideoInfoResult?>()
        val path = file.serverPath

        "getVideoInfo-----start getVideoMediaInfo, serverPath: $path".d()
        VideoInfoRepository(ctx).getVideoMediaInfo(getRequestUrl(path))
            ?.observe(owner, Observer<Result<VideoMediaInfo>> { res ->

                if (res is Result.Success) {
                    "getVideoInfo-----result success".d()
                    // A success result can still carry no data, which is reported as error -100003
                    // rather than as a success.
                    val data: VideoMediaInfo? = res.data
                    if (data != null) {
                        infoLiveData.setValue(VideoInfoResult.Success(data))
                    } else {
                        infoLiveData.setValue(VideoInfoResult.Error(-100003, "getOnlineVideoInfo error, response is null"))
                    }
                } else {
                    "getVideoInfo-----result failed".d()
                    // The detailed error bundle is looked up under
                    // "video_media_info_exception_data" in the failure extras; when either the
                    // extras or the bundle is missing, the generic -100005 error is used.
                    val resultData = (res as? Result.Failure)?.extras
                    if (resultData != null) {
                        val bundle = resultData.getBundle("video_media_info_exception_data")
                        if (bundle != null) {
                            // reportVideoInfoError sets the value itself, so the return skips the
                            // generic error below.
                            reportVideoInfoError(ctx, infoLiveData, bundle)
                            return@Observer
                        }
                    }
                    infoLiveData.setValue(VideoInfoResult.Error(-100005, "getOnlineVideoInfo error, resultData is null"))
                }
            })

        infoLiveData
    }

    /**
     * Computed synchronously with setValue, so it must be called on the main thread; it uses the
     * file's media-info resolution when one is present.
     */
    override val smoothPathFunction: (VideoFile) -> MutableLiveData<String> = { file ->
        MutableLiveData<String>().apply {
            setValue(buildSmoothPlayUrl(file.serverPath, file.mediaInfo?.resolution))
        }
    }

    // 离线
    override val offlineCheckFunction: (VideoFile) -> MutableLiveData<CheckOfflinePathResult?> = { file ->
        val offlineLiveData = MutableLiveData<CheckOfflinePathResult?>()
        val localPath = file.playUrl.localFileUrl
        val path = file.serverPath
        val md5 = file.md5

        object : PeriodicReportTask("CheckOfflineUseCase") {
            /**
             * Checks for a playable local copy: first the file's own local URL, then paths
             * resolved from its md5 and server path, and last a database path.
             */
            override fun performExecute() {
                val checkLocalFromDb = if (File(localPath).exists()) {
                    localPath
                } else {
                    "checkOfflinePath-----checkLocalFromDb".d()
                    // resolveLocalPath tries the md5 lookup first and then the server-path
                    // lookups, returning the first path that exists.
                    resolveLocalPath(md5, path)
                }
                "checkOfflinePath-----after db, localPath: $checkLocalFromDb".d()

                // A full result (modification time, size and a full-screen thumbnail) is built
                // only for a file found at the first or resolved path.
                if (FileUtils.isFileExist(checkLocalFromDb)) {
                    "checkOfflinePath-----after db, localPath exist".d()
                    val file = File(checkLocalFromDb)
                    // createVideoThumbnail may return null, in which case the result carries no
                    // thumbnail.
                    val thumbnail: Bitmap? =
                        ThumbnailUtils.createVideoThumbnail(checkLocalFromDb, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
                    offlineLiveData.postValue(CheckOfflinePathResult(checkLocalFromDb, file.lastModified(), file.length(), thumbnail))
                } else {
                    // The file's own local URL is preferred over the resolved path as the key for
                    // the database lookup whenever it is not empty.
                    val checkLocalPath = if (localPath.isNotEmpty()) localPath else checkLocalFromDb
                    val smoothLocalPath = queryDbPath(checkLocalPath, path)
                    "checkOfflinePath-----after check smooth, smoothLocalPath: $smoothLocalPath".d()

                    if (FileUtils.isFileExist(smoothLocalPath)) {
                        offlineLiveData.postValue(CheckOfflinePathResult(smoothLocalPath))
                    } else {
                        // null tells observers that no offline copy exists.
                        offlineLiveData.postValue(null)
                    }
                }
            }
        }.start()

        offlineLiveData
    }

    // 播放列表资源
    override fun loadItems(context: Context): MutableLiveData<List<VideoFile>> {
        // Returns the shared listLiveData at once; the parsed list arrives later through
        // postValue.
        val liveData = listLiveData

        object : PeriodicReportTask("NetdiskSourceParseListJob") {
            override fun performExecute() {
                val items = mutableListOf<VideoFile>()

                val theUri = uri
                // Without a uri the empty list is posted right away, and createDefaultItemList is
                // not used on this path.
                if (theUri == null) {
                    liveData.postValue(items)
                    return
                }

                // A failing query is logged and gives a null cursor, which leads to an empty list
                // and then to the default item list.
                val cursor = try {
                    success<Throwable, Cursor?>(
                        context.contentResolver.query(
                            theUri, projection, selection, selectionArgs, sortRule
                        )
                    )
                } catch (throwable: Throwable) {
                    throwable.e()
                    throwable.failure<Throwable, Cursor?>()
                }
                    .successOrNull<Cursor>()

                ("uri:" + theUri).d()

                if (cursor != null) {
                    try {
                        cursor.use { cursor ->
                            if (cursor.moveToFirst()) {
                                var position = 0
                                // 解析列索引
                                val columnsIndex = CloudFileColumnIndexes.fromCursor(cursor)
                                // Column indexes are resolved once per cursor, and the parser
                                // reuses them for every row.
                                val parser = CloudFileParser(columnsIndex)
                                do {
                                    val file = parser.parse(cursor)
                                    // PlayUrl holds the download link and the local URL, with
                                    // nulls turned into empty strings; its middle value is always
                                    // empty here.
                                    val playUrl = PlayUrl(
                                        FileUtils.nullToEmpty(file.dlink), "", FileUtils.nullToEmpty(file.localUrl)
                                    )
                                    var isSupport = false
                                    val resolver = context.contentResolver
                                    if (resolver != null) {
                                        // One extra query per row reads the super-resolution flag
                                        // for the file id; a missing row leaves the flag false,
                                        // and only a stored value of 1 sets it to true.
                                        val superResCursor = resolver.query(
                                            CloudFileContract.VideoSuperRes.CONTENT_URI,
                                            null,
                                            "fid=?",
                                            arrayOf<String>(file.fileId.toString()),
                                            null
                                        )

                                        if (superResCursor != null && superResCursor.moveToFirst()) {
                                            isSupport = superResCursor.getIntOrNull(
                                                superResCursor.getColumnIndex("is_support_super_res")
                                            ) == 1
                                        }
                                        // Closed after its first row is read, so the per-row
                                        // cursors are released inside the loop.
                                        superResCursor?.close()
                                    }

                                    // thumbnailUrl is built from the server path and md5 through
                                    // ThumbnailLoader for every row while the list is loading.
                                    val videoFile = VideoFile(
                                        fsid = file.id.toString(),
                                        serverPath = FileUtils.nullToEmpty(file.path),
                                        md5 = FileUtils.nullToEmpty(file.md5),
                                        title = FileUtils.nullToEmpty(file.filename),
                                        playUrl = playUrl,
                                        thumbnailUrl = createThumbnail(
                                            context,
                                            PreloadItem(file.path, file.md5)
                                        ),
                                        duration = file.duration,
                                        isSupportSuperRes = isSupport
                                    )
                                    ("duration:" + file.duration + ", filename:" + file.filename).d()

                                    items.add(videoFile)

                                    // 记录当前播放位置
                                    if (file.path == currentPlayFilePath) {
                                        // position counts rows as they are added, so it matches
                                        // the index in items; if several rows share the path, the
                                        // last match wins.
                                        currentIndex = position
                                    }
                                    position++
                                } while (cursor.moveToNext())
                            }
                        }
                    } catch (th: Throwable) {
                        // An error part-way through the rows keeps the items parsed so far, and
                        // those are posted below.
                        th.e()
                    }
                }

                // 空列表时使用当前选中文件
                if (items.isEmpty()) {
                    "Source list empty, use selected file: fsid=$currentPlayFileId".d()
                    // Covers a failed query, an empty cursor, and an error on the first row; the
                    // fallback list also resets currentIndex to 0.
                    items.addAll(createDefaultItemList())
                }

                liveData.postValue(items)
            }
        }.start()

        return liveData
    }

    /**
     * 创建默认播放列表项。
     *
     * 当数据源列表为空时，使用当前选中文件构造最小播放列表。
     */
    fun createDefaultItemList(): List<VideoFile> {
        // Builds a one-item list from currentPlayFilePath and currentPlayFileId, or an empty list
        // when no path was given.
        val items = mutableListOf<VideoFile>()
        currentPlayFilePath?.let { path ->
            // 构造默认 VideoFile，直接使用 VideoFile 的主构造器
            val videoFile = VideoFile(
                fsid = currentPlayFileId,
                serverPath = path,
                md5 = "",
                title = "",
                playUrl = PlayUrl("", "", ""),
                thumbnailUrl = "",
                duration = 0L,
                lastSubTitle = null,
                mediaInfo = null,
                isSupportSuperRes = false
            )
            items.add(videoFile)
        }
        // Set to 0 even when the returned list is empty.
        currentIndex = 0
        return items
    }

    // 播放来源上报相关
    override fun getSourceType(): String = "type"
    /**
     * Read from the enum on every access.
     */
    override val p2pType: Int
        get() = VideoPlaySourceP2pType.P2P_WEBTYPE_PCS.value
    /**
     * Reads the current account's uid on each access, so it follows account changes.
     */
    override val userId: String
        get() = AccountUtils.getInstance().getUid().toString()

    // 缩略图
    private fun createThumbnail(context: Context, item: PreloadItem): String {
        // Creates a new ThumbnailLoader for each call and asks it for the list-size thumbnail URL
        // of the path and md5.
        return ThumbnailLoader(context).getThumbnailUrl(item, ThumbnailSizeType.LIST_THUMBNAIL_SIZE)
    }

    // 标题获取
    private fun queryTitle(): String {
        return ""
    }

    // 数据库路径查询
    private fun queryDbPath(localPath: String, path: String): String {
        return ""
    }

    // 本地文件路径获取
    private fun getLocalFilePath(md5: String): String {
        return ""
    }

    // 辅助本地路径获取
    private fun getSecondaryLocalPath(path: String): String {
        return ""
    }

    // 备用路径获取
    private fun getFallbackPath(path: String): String {
        return ""
    }

    /**
     * Tries the md5 lookup, then the secondary path lookup, then the fallback path, returning the
     * first one that exists. The fallback result is returned even when no file exists there.
     */
    private fun resolveLocalPath(md5: String?, path: String?): String {
        // A null md5 skips the first lookup.
        var localPath = md5?.let { getLocalFilePath(it) } ?: ""

        if (FileUtils.isFileExist(localPath)) return localPath

        // A null server path skips both path-based lookups, so only the md5 result can be
        // returned.
        if (path != null) {
            localPath = getSecondaryLocalPath(path)
            if (FileUtils.isFileExist(localPath)) return localPath

            localPath = getFallbackPath(path)
        }

        return localPath
    }

    /**
     * Builds the media-info request URL: an encrypted media path, then common parameters, a rand
     * value, fixed flags, the origin and the ad token, and finally a signature.
     */
    private fun getRequestUrl(path: String): String {
        "getVideoInfo-----getRequestUrl".d()

        val encryptDlink = VideoResolutionUtils.getVideoMediaPath(
            AccountUtils.getInstance().getBduss(), path, VideoResolutionUtils.getVideoFormat(false)
        )
        var url = NetworkUrls.addCommonParams(
            BaseApplication.getInstance(), encryptDlink
        )

        url = NetworkUrls.addRand(
            url, AccountUtils.getInstance().getBduss(), AccountUtils.getInstance().getUid()
        )

        // The separator depends on whether the URL already has a query, so a URL that contains "?"
        // gets "&".
        var startUrl = url + (if (url.contains("?")) "&" else "?") + NetworkUrls.getCommonParamsString()
        startUrl = startUrl.appendQueryParam("nom3u8", "1")
        startUrl = startUrl.appendQueryParam("dlink", "1")
        startUrl = startUrl.appendQueryParam("media", "1")
        // origin defaults to "dlna" unless another value is passed to the constructor.
        startUrl = startUrl.appendQueryParam("origin", mediaInfoOrigin)
        startUrl = startUrl.appendQueryParam(
            "adToken", ConfigStore.getInstance().getString("LAST_VIDEO_AD_TOKEN")
        )

        // rand and time are read back from the URL built so far, so the signature has to be
        // computed after addRand and before thirdsign is appended.
        val randStr = Uri.parse(startUrl).getQueryParameter("rand")
        val timeStr = Uri.parse(startUrl).getQueryParameter("time")
        // The signed text is the rand value, the time value, the client type and the salt, joined
        // in that order.
        val signStr = SignUtils.sign(
            ("" + randStr + timeStr) + RequestCommonParams.getClientType() + ArchitectureConstants.SIGN_SALT
        )

        startUrl = startUrl.appendQueryParam("needthird", "1")
        startUrl = startUrl.appendQueryParam("thirdsign", signStr)

        "getVideoInfo------getRequestUrl: $startUrl".d()
        return startUrl
    }

    /**
     * 将获取在线媒体信息失败的错误数据转换为错误结果。
     */
    private fun reportVideoInfoError(
        context: Context,
        liveData: MutableLiveData<VideoInfoResult?>,
        errorData: Bundle
    ) {
        // The code defaults to -100005 when the bundle has no ERROR entry, and the missing string
        // fields appear as empty text in the message.
        var appErrorCode = errorData.getInt("com.torsavio.ERROR", -100005)
        var errorMsg = "getOnlineVideoInfo error"
        errorMsg += ", exception_name = ${errorData.getString("com.torsavio.error_exception_name", "")}"
        errorMsg += ", exception_msg = ${errorData.getString("com.torsavio.error_message", "")}"
        errorMsg += ", status_code = ${errorData.getString("com.torsavio.error_status_code", "")}"

        // For code -100006100 only the message changes, gaining a no-network note when the device
        // reports no connection.
        if (appErrorCode == -100006100 && !NetworkUtils.isNetworkAvailable(context)) {
            // 没网的情况
            errorMsg += ", api exception check real no network"
        }

        // A generic -100005 is rewritten to -100006 when the bundle has an ERROR_NETWORK entry or
        // no network is available; otherwise the whole bundle is appended to the message.
        if (appErrorCode == -100005) {
            if (!errorData.containsKey("com.torsavio.ERROR_NETWORK") && NetworkUtils.isNetworkAvailable(context)) {
                errorMsg += ", resultData = $errorData"
            } else {
                // 进一步判断没网的情况
                appErrorCode = -100006
                errorMsg += ", request check real no network"
            }
        }
        // setValue is called from the observer callback in videoInfoFunction.
        liveData.setValue(VideoInfoResult.Error(appErrorCode, errorMsg))
    }

    /**
     * 构造直连播放 URL
     *
     * 1. 检测安全空间路径
     * 2. 分辨率格式转换
     * 3. 构造播放 URL
     */
    private fun buildSmoothPlayUrl(path: String?, resolutionStr: String?): String {
        // Returns an empty string for a null or empty path without calling the account or safe-box
        // helpers.
        if (path.isNullOrEmpty()) return ""

        // 判断安全空间
        val isSafeBox = SecondPwdInfoCatchHelper().isSafeBoxPath(path)

        // 分辨率转换
        val onLineResolution = toOnlineResolution(resolutionStr)

        // 构造播放 URL
        val playUrl = VideoResolutionUtils.getSmoothPlayPath(
            AccountUtils.getInstance().getBduss(), path, onLineResolution, isSafeBox
        )

        return playUrl
    }

    /**
     * Maps the stored resolution text to the value that getSmoothPlayPath expects, including when
     * it is null.
     */
    private fun toOnlineResolution(resolutionStr: String?): String {
        return VideoResolutionUtils.getOnlineVideoResolution(resolutionStr)
    }
}
