/*
 * Builds an audio playlist from a content-provider query and supplies per-track helpers tied to
 * the signed-in cloud account. loadAudioFiles runs the query on a background task, turns each
 * cursor row into an AudioFile and posts the whole list to audioFilesLiveData. While it does so,
 * it records in currentIndex where currentPlayFilePath sits in that list. The title, subtitle,
 * offline, audio-info and resolution functions each take one AudioFile and return a new LiveData,
 * filled either at once or later from a background task, so callers must observe it rather than
 * read it straight away. getAudioFile and getCurrentIndex reflect the list only after that
 * background load has posted it.
 */
package com.baidu.netdisk.tv.audio.core.model

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailLoader
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.business.extension.appendQueryParam
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.files.getFileNameFromPath
import com.baidu.netdisk.files.isFileExist
import com.baidu.netdisk.files.nullToEmpty
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.livedata.getIntOrNull
import com.baidu.netdisk.livedata.getStringOrNull
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.secondpwd.SecondPwdInfoCatchHelper
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.audiofile.CloudFileColumnIndexes
import com.baidu.netdisk.tv.audio.audiofile.CloudFileParser
import com.baidu.netdisk.tv.audio.core.common.AudioUrls
import com.baidu.netdisk.tv.audio.core.common.constant.AudioPlaySourceP2pType
import com.baidu.netdisk.tv.audio.core.recorder.AudioPlayRecordManager
import com.baidu.netdisk.tv.audio.core.recorder.AudioRecorderContract
import com.baidu.netdisk.tv.audio.core.repository.AudioInfoRepository
import com.baidu.netdisk.utils.security.SignUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.service.Result
import java.io.File

/**
 * 网盘音频源
 */
@Tag("NetdiskSource")
class NetdiskAudioSource(
    private val uri: Uri?,
    private val projection: Array<String>?,
    private val selection: String?,
    private val selectionArgs: Array<String>?,
    private val sortRule: String?,
    private val currentPlayFilePath: String?
) : IAudioSource {

    /**
     * Stays -1 until a loaded row's path equals currentPlayFilePath. It is written from the load
     * task's thread and is never reset, so a later load in which no row matches keeps the previous
     * value; if several rows match, the last one wins.
     */
    private var currentIndex: Int = -1

    /**
     * The same instance is returned by every loadAudioFiles call, so each load replaces the list
     * its observers see.
     */
    override val audioFilesLiveData: MutableLiveData<List<AudioFile>> = MutableLiveData<List<AudioFile>>()

    /**
     * getAnthologyNameOrDefault treats both null and an empty string here as unset and falls back
     * to the string resource.
     */
    var anthologyName: String? = null

    override fun getType() = "type"

    override fun getCurrentIndex() = currentIndex

    override fun getAudioFile(index: Int): AudioFile? {
        val audioFiles = audioFilesLiveData.value
        // Returns null while no list has been posted yet, or when index is at or past the list
        // size, e.g. index 3 on a 3-item list.
        return audioFiles?.takeIf { it.size > index }?.get(index)
    }

    /**
     * Returns immediately with the shared LiveData; the query and parsing happen later inside the
     * started task, which posts exactly one list per call.
     */
    override fun loadAudioFiles(context: Context): MutableLiveData<List<AudioFile>> {
        val filesLiveData = audioFilesLiveData
        object : PeriodicReportTask("NetdiskSourceParseListJob") {
            override fun performExecute() {
                val audioFileList = ArrayList<AudioFile>()
                // Even without a uri an empty list is posted, so observers still receive a value.
                if (uri == null) {
                    filesLiveData.postValue(audioFileList)
                    return
                }
                // A throwing query is logged and handled like a null cursor, which ends in an
                // empty list being posted.
                val cursor = try {
                    context.contentResolver
                        .query(uri, projection, selection, selectionArgs, sortRule)
                } catch (t: Throwable) {
                    t.e()
                    null
                }
                "uri:$uri".d()
                if (cursor != null) {
                    try {
                        // use closes the cursor even when parsing a row throws.
                        cursor.use {
                            if (it.moveToFirst()) {
                                var index = 0
                                // Column indexes are resolved once per query and reused by the
                                // parser for every row.
                                val cursorInfo = CloudFileColumnIndexes.fromCursor(it)
                                val audioFileParser = CloudFileParser(cursorInfo)
                                // 解析每一条数据
                                do {
                                    val cloudFile = audioFileParser.parse(it)
                                    // The dlink goes in the first slot and the local URL in the
                                    // third; null fields become empty strings.
                                    val playUrls = PlayUrls(
                                        nullToEmpty(cloudFile.dlink),
                                        "",
                                        nullToEmpty(cloudFile.localUrl)
                                    )
                                    // The thumbnail path is looked up synchronously for each row
                                    // on this background thread, so long lists pay one lookup per
                                    // file.
                                    val audioFile = AudioFile(
                                        cloudFile.id.toString(),
                                        nullToEmpty(cloudFile.path),
                                        nullToEmpty(cloudFile.md5),
                                        nullToEmpty(cloudFile.filename),
                                        0L,
                                        playUrls,
                                        loadThumbnail(
                                            context,
                                            PreloadItem(cloudFile.path, cloudFile.md5)
                                        ),
                                        cloudFile.duration
                                    )
                                    "duration:${cloudFile.duration}, filename:${cloudFile.filename}".d()
                                    audioFileList.add(audioFile)
                                    // index counts the rows added so far, so it always equals the
                                    // new file's position in audioFileList.
                                    if (cloudFile.path == currentPlayFilePath) {
                                        currentIndex = index
                                    }
                                    index++
                                } while (it.moveToNext())
                            }
                        }
                    } catch (t: Throwable) {
                        // A failure on one row stops parsing there; the rows already added are
                        // still posted below.
                        t.e()
                    }
                }
                filesLiveData.postValue(audioFileList)
            }
        }.start()
        return filesLiveData
    }

    override fun getAccountId(): String {
        // The account's uk value, rendered as a string.
        return AccountUtils.getInstance().uk.toString()
    }

    override fun getP2pType(): Int {
        return AudioPlaySourceP2pType.P2P_WEBTYPE_PCS.value
    }

    /**
     * Sets the title in this order: a non-empty AudioFile title, otherwise the name of an existing
     * local file, otherwise getDefaultTitle posted from a background task. The first two branches
     * use setValue, so the function has to be invoked on the main thread.
     */
    private val titleFunction: (AudioFile) -> MutableLiveData<String> = { audioFile ->
        val liveData = MutableLiveData<String>()
        val title = audioFile.title
        val localPath = audioFile.playUrl.localFileUrl
        if (title.isNotEmpty()) {
            liveData.setValue(title)
        } else {
            val cloudFileName: String? =
                if (isFileExist(localPath)) getFileNameFromPath(localPath) else null
            // Only one leading dot is stripped, e.g. ".song.mp3" becomes "song.mp3".
            if (!cloudFileName.isNullOrEmpty() && cloudFileName.startsWith(".")) {
                liveData.setValue(cloudFileName.substring(1))
            } else if (!cloudFileName.isNullOrEmpty()) {
                liveData.setValue(cloudFileName)
            } else {
                // This branch delivers its value asynchronously, so the returned LiveData is still
                // empty when the function returns.
                object : PeriodicReportTask("CheckTitleFromDb") {
                    override fun performExecute() {
                        liveData.postValue(getDefaultTitle())
                    }
                }.start()
            }
        }
        liveData
    }

    override fun getAnthologyNameOrDefault(context: Context): String =
        anthologyName?.ifEmpty { null } ?: context.resources.getString(R.string.audio_anthology_default_name)

    private fun getDefaultTitle() = ""

    override fun getTitleFunction(): (AudioFile) -> MutableLiveData<String> = titleFunction

    /**
     * Looks up the play record stored for this file's serverPath under the current bduss and posts
     * one Pair of the saved offset and the optional subtitle.
     */
    private val subtitleFunction: (AudioFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>> = { audioFile ->
        val liveData = MutableLiveData<Pair<Long, SubTitleInfo?>>()
        val fsId = audioFile.fsid
        val path = audioFile.serverPath
        object : PeriodicReportTask("CheckHistoryUseCase") {
            override fun performExecute() {
                "开始检查上次播放记录".d()
                // -1 is kept when the query fails, returns no rows, or the row has no name; it
                // becomes 0 when a named row has a null offset column.
                var result: Long = -1
                var subtitle: SubTitleInfo? = null
                val cursor = try {
                    BaseApplication.getInstance().contentResolver.query(
                        AudioRecorderContract.FileInfoUri.getFileUri(
                            AccountUtils.getInstance().bduss,
                            path
                        ),
                        AudioRecorderContract.Projection.PROJECTION,
                        null, null, null
                    )
                } catch (t: Throwable) {
                    t.e()
                    "query corsur异常了：${t.message}".d()
                    null
                }
                "获取到cursor".d()
                if (cursor != null) {
                    try {
                        cursor.use {
                            // return@use leaves only the use block, so the post at the end still
                            // runs with the defaults.
                            if (!it.moveToFirst()) {
                                "cursor里一个数据都没有".d()
                                return@use
                            }
                            val cloudFileName = it.getStringOrNull(1)
                            if (cloudFileName.isNullOrEmpty()) {
                                "cursor里找不到这个视频文件的名称".d()
                                return@use
                            }
                            // Column 2 holds the playback offset, read as an Int and widened to
                            // Long.
                            result = it
                                .getIntOrNull(2)
                                ?.toLong()
                                ?: 0
                            val subtitleId = cursor.getString(4)
                            val name = cursor.getString(5)
                            // A SubTitleInfo is built only when both the id in column 4 and the
                            // name in column 5 are non-empty; columns 3, 6, 7, 9 and 10 fill the
                            // remaining fields.
                            if (!TextUtils.isEmpty(subtitleId) && !TextUtils.isEmpty(name)) {
                                val subtitleName = cursor.getString(3)
                                val subtitleDisplayName = cursor.getString(6)
                                val subtitleSize = cursor.getInt(7)
                                val subtitleCallBack = cursor.getString(9)
                                val subtitleFsId = cursor.getString(10)
                                subtitle = SubTitleInfo(
                                    subtitleName,
                                    name,
                                    "",
                                    "",
                                    subtitleSize,
                                    subtitleId,
                                    subtitleFsId,
                                    subtitleDisplayName,
                                    0L,
                                    0L,
                                    subtitleCallBack
                                )
                            }
                            "cursor里找到了上次记录：$result".d()
                        }
                    } catch (t: Throwable) {
                        t.e()
                    }
                }
                // Reached on every path, including after a caught exception, so each call posts
                // exactly once.
                liveData.postValue(Pair(result, subtitle))
            }
        }.start()
        liveData
    }

    override fun getSubtitleFunction(): (AudioFile) -> MutableLiveData<Pair<Long, SubTitleInfo?>> = subtitleFunction

    /**
     * Resolves a playable local copy in the background. It tries the file's own localFileUrl, then
     * resolveLocalPath, then getPlaceholderPath, and posts a full result, a path-only result, or
     * null.
     */
    private val offlineFunction: (AudioFile) -> MutableLiveData<CheckOfflinePathResult?> = { audioFile ->
        val liveData = MutableLiveData<CheckOfflinePathResult?>()
        val localPath = audioFile.playUrl.localFileUrl
        val serverPath = audioFile.serverPath
        val serverMd5 = audioFile.md5
        object : PeriodicReportTask("CheckOfflineUseCase") {
            override fun performExecute() {
                // When the recorded local file is missing, the lookup is by md5 and server path
                // instead.
                val checkLocalPath: String = if (File(localPath).exists()) {
                    localPath
                } else {
                    "checkOfflinePath-----checkLocalFromDb".d()
                    resolveLocalPath(
                        localMd5 = serverMd5,
                        serverPath = serverPath
                    )
                }
                "checkOfflinePath-----after db, localPath: $checkLocalPath".d()
                val playUrl: String
                if (isFileExist(checkLocalPath)) {
                    "checkOfflinePath-----after db, localPath exist".d()
                    val localFile = File(checkLocalPath)
                    // Time and size are read from the file that was found, and the return makes
                    // this the only post for the call.
                    liveData.postValue(
                        CheckOfflinePathResult(
                            checkLocalPath,
                            localFile.lastModified(),
                            localFile.length(),
                            null
                        )
                    )
                    return
                } else {
                    // The original localPath is preferred as the base for the placeholder lookup,
                    // and checkLocalPath is used only when it is empty.
                    playUrl = localPath.ifEmpty { checkLocalPath }
                }
                val smoothLocalPath = getPlaceholderPath(
                    playUrl = playUrl,
                    serverPath = serverPath
                )
                "checkOfflinePath-----after check smooth, smoothLocalPath: $smoothLocalPath".d()
                liveData.postValue(
                    if (isFileExist(smoothLocalPath)) {
                        CheckOfflinePathResult(smoothLocalPath)
                    } else {
                        null
                    }
                )
            }
        }.start()
        liveData
    }

    override fun getOfflineFunction(): (AudioFile) -> MutableLiveData<CheckOfflinePathResult?> = offlineFunction

    /**
     * Builds the signed request URL, observes the repository LiveData with the given owner, and
     * maps each emission to an AudioPlayResult. Success with data gives PlaySuccess, success with
     * null data gives -100003, a failure carrying the exception bundle goes through reportError,
     * and any other result gives -100005. observe and setValue both require the main thread.
     */
    private val audioInfoFunction: (AudioFile, Context, LifecycleOwner) -> MutableLiveData<AudioPlayResult> =
        { audioFile, context, owner ->
            val liveData = MutableLiveData<AudioPlayResult>()
            val serverPath = audioFile.serverPath
            "getAudioInfo-----start getAudioMediaInfo, serverPath: $serverPath".d()
            val dataLiveData = AudioInfoRepository(context)
                .fetchAudioMediaInfo(buildRequestUrl(serverPath))
            dataLiveData?.observe(owner, Observer { result ->
                if (result is Result.Success) {
                    "getAudioInfo-----result success".d()
                    val audioMediaInfo = result.data
                    if (audioMediaInfo != null) {
                        liveData.setValue(
                            AudioPlayResult.PlaySuccess(audioMediaInfo)
                        )
                    } else {
                        liveData.setValue(
                            AudioPlayResult.PlayError(
                                -100003,
                                "getOnlineAudioInfo error, response is null"
                            )
                        )
                    }
                } else {
                    "getAudioInfo-----result failed".d()
                    // A result that is neither Success nor Failure also lands here; the safe cast
                    // yields null and it reports -100005.
                    val resultData = (result as? Result.Failure)?.extras?.getBundle("audio_media_info_exception_data")
                    if (resultData != null) {
                        reportError(context, liveData, resultData)
                    } else {
                        liveData.setValue(
                            AudioPlayResult.PlayError(
                                -100005,
                                "getOnlineAudioInfo error, resultData is null"
                            )
                        )
                    }
                }
            })
            liveData
        }

    /**
     * The order of steps matters: common params and addRand must come first because the signature
     * reads the rand and time parameters back out of the built URL. needthird and thirdsign are
     * appended after signing, so they are not part of the signed string.
     */
    private fun buildRequestUrl(serverPath: String): String {
        "getAudioInfo-----getRequestUrl".d()
        var playPath: String =
            AudioUrls.buildSimpleUrl(
                AccountUtils.getInstance().bduss,
                serverPath,
                AudioUrls.getTranscodeFormat()
            )
        playPath = NetworkUrls.addCommonParams(BaseApplication.getInstance(), playPath)
        playPath = NetworkUrls.addRand(playPath, AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid)
        // Extra parameters are joined with "&" when the URL already has a query and with "?"
        // otherwise.
        playPath = "$playPath${if (playPath.contains("?")) "&" else "?"}" + NetworkUrls.getExtraParams()
        playPath = playPath.appendQueryParam("nom3u8", "1")
            .appendQueryParam("dlink", "1")
            .appendQueryParam("media", "1")
            .appendQueryParam("origin", "dlna")
            .appendQueryParam("adToken", ConfigStore.getInstance().getString("LAST_VIDEO_AD_TOKEN"))
        val uri = Uri.parse(playPath)
        val rand = uri.getQueryParameter("rand")
        val timeStamp = uri.getQueryParameter("time")
        // The string signed is rand, then time, then the client type, then SIGN_KEY, concatenated
        // with no separators.
        val sign = SignUtils.sign(
            "" + rand +
                    timeStamp +
                    RequestCommonParams.getClientType() +
                    ArchitectureConstants.SIGN_KEY
        )
        playPath = playPath.appendQueryParam("needthird", "1")
            .appendQueryParam("thirdsign", sign)
        "getAudioInfo------getRequestUrl: $playPath".d()
        return playPath
    }

    /**
     * Builds the error message from the bundle's exception name, message and status code, then
     * chooses the code. For example, a bundle with ERROR -100006100 while offline is emitted as
     * -100006100 with ", api exception check real no network" appended. A bundle with no ERROR key
     * while online and without ERROR_NETWORK is emitted as -100005 with the bundle dumped.
     */
    private fun reportError(
        context: Context,
        liveData: MutableLiveData<AudioPlayResult>,
        resultData: Bundle
    ) {
        var errorMsg = ""
        // Starts from the "com.torsavio.ERROR" code, or -100005 when the bundle has none. Only -100005
        // goes on to the network check below; any other code is emitted as-is.
        var errorCode: Int = resultData.getInt("com.torsavio.ERROR", -100005)
        errorMsg += "getOnlineAudioInfo error"
        errorMsg +=
            ", exception_name = " +
                    resultData.getString("com.torsavio.error_exception_name", "")
        errorMsg += ", exception_msg = " + resultData.getString("com.torsavio.error_message", "")
        errorMsg += ", status_code = " + resultData.getString("com.torsavio.error_status_code", "")
        // This offline note is added only for -100006100, and that code is then emitted unchanged
        // by the next branch.
        if (errorCode == -100006100 && !NetworkUtils.isNetworkAvailable(context)) {
            errorMsg += ", api exception check real no network"
        }
        if (errorCode != -100005) {
            liveData.setValue(
                AudioPlayResult.PlayError(errorCode, errorMsg)
            )
            return
        }
        // The result stays -100005 with the bundle dumped into the message only when the error
        // carries no "com.torsavio.ERROR_NETWORK" key and the network is up. Otherwise it is reported
        // as -100006.
        errorMsg += if (!resultData.containsKey("com.torsavio.ERROR_NETWORK")
            && NetworkUtils.isNetworkAvailable(context)
        ) {
            ", resultData = $resultData"
        } else {
            errorCode = -100006
            ", request check real no network"
        }
        liveData.setValue(
            AudioPlayResult.PlayError(errorCode, errorMsg)
        )
    }

    override fun getAudioInfoFunction(): (AudioFile, Context, LifecycleOwner) ->
    MutableLiveData<AudioPlayResult> = audioInfoFunction

    /**
     * Computed synchronously, so the returned LiveData already holds the URL; an empty serverPath
     * yields an empty string.
     */
    private val resolutionFunction: (AudioFile) -> MutableLiveData<String> = { audioFile ->
        val liveData = MutableLiveData<String>()
        val serverPath = audioFile.serverPath
        val resolution = audioFile.mediaInfo?.resolution
        liveData.setValue(
            getSmoothPlayPath(
                cloudRealUrl = serverPath,
                resolution = resolution
            )
        )
        liveData
    }

    override fun getResolutionFunction(): (AudioFile) -> MutableLiveData<String> = resolutionFunction

    /**
     * A fire-and-forget background save of the playback offset followed by the subtitle record,
     * keyed by serverPath; nothing is returned to the caller.
     */
    private val saveRecordFunction: (Context, Long, AudioFile) -> Unit = { context, playbackOffset, audioFile ->
        val fsId = audioFile.fsid
        val title = audioFile.title
        val path = audioFile.serverPath
        val subTitleInfo = audioFile.lastSubTitle
        object : PeriodicReportTask("SaveAudioPlayRecord") {
            override fun performExecute() {
                AudioPlayRecordManager.getInstance().savePlayRecord(
                    context,
                    path,
                    playbackOffset
                )
                if (subTitleInfo != null) {
                    // The subtitle size is always saved as 0, and two fields are saved as empty
                    // strings.
                    AudioPlayRecordManager.getInstance().saveSubtitleRecord(
                        context,
                        path,
                        subTitleInfo.id,
                        subTitleInfo.filePath,
                        0,
                        subTitleInfo.name,
                        subTitleInfo.displayName,
                        "",
                        "",
                        subTitleInfo.callback
                    )
                } else {
                    // With no current subtitle, a subtitle record made of empty fields is still
                    // saved for this path.
                    AudioPlayRecordManager.getInstance().saveSubtitleRecord(
                        context,
                        path,
                        "",
                        "",
                        0,
                        "",
                        "",
                        "",
                        "",
                        ""
                    )
                }
            }
        }.start()
    }

    override fun getSaveRecordFunction(): (Context, Long, AudioFile) -> Unit = saveRecordFunction

    /**
     * Tries the md5-derived path, then the smooth-local path, each returned only if it exists.
     * Otherwise it returns the remote path without checking it, or an empty string when serverPath
     * is null.
     */
    private fun resolveLocalPath(
        localMd5: String?,
        serverPath: String?
    ): String {
        var targetPath = if (localMd5 == null) {
            ""
        } else {
            localMd5.toLocalPath()
        }
        if (isFileExist(targetPath)) {
            return targetPath
        }
        if (serverPath != null) {
            targetPath = serverPath.toSmoothLocalPath()
            if (isFileExist(targetPath)) {
                return targetPath
            } else {
                targetPath = serverPath.toRemotePath()
            }
        }
        return targetPath
    }

    private fun getSmoothPlayPath(cloudRealUrl: String, resolution: String?): String {
        // An empty path returns an empty string without consulting the account or building a URL.
        val path = cloudRealUrl.ifEmpty { null } ?: return ""
        // The isSafeBoxPath result is passed to buildUrl as its last argument.
        val isInSafeBox = SecondPwdInfoCatchHelper().isSafeBoxPath(path)
        return AudioUrls.buildUrl(
            AccountUtils.getInstance().bduss,
            path,
            AudioUrls.getTranscodeFormat(),
            isInSafeBox
        )
    }

    private fun loadThumbnail(context: Context, item: PreloadItem) =
        ThumbnailLoader(context).getThumbnailPath(item, ThumbnailSizeType.LIST_THUMBNAIL_SIZE)

    private fun getPlaceholderPath(
        playUrl: String?,
        serverPath: String?
    ): String {
        return ""
    }

    private fun String.toLocalPath(): String = ""

    private fun String.toSmoothLocalPath(): String = ""

    private fun String.toRemotePath(): String = ""

}
