/*
 * Turns a click on a row of a cursor-backed category list into opening that file in a video
 * player, an audio player or an image browser. handleItemClick screens the click: selection mode,
 * a time debounce, and moving the list cursor to the clicked row. dispatchFileOpen then reads that
 * row and picks an opener. Each opener rebuilds the list's query from the state extras (URI,
 * projection, selection, arguments) and narrows it to one media type, so the player or browser
 * gets a query for the neighbouring files and not just one file. lastClickTime is the only state
 * kept between calls.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.business.extension.lastPathSegment
import com.baidu.netdisk.cloudfile.converter.FileListSortConverter
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.model.SourceUtils
import com.baidu.netdisk.tv.core.model.andOrCombine
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.BaseCursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

@Tag("ViewItemUseCase")
class ViewItemUseCase : BaseCursorListUseCase<CursorListViewModel<ClassficationAlbum>>() {

    /**
     * Time of the last click that passed the debounce, read from TimeUtils.getTime(); 0 until the
     * first accepted click.
     */
    private var lastClickTime: Long = 0

    /**
     * Columns used for a video or audio query when the extras carry no projection and the list is
     * neither a share list nor a safe-box list.
     */
    val defaultProjection = arrayOf(
        "_id",
        "fid",
        "state",
        "isdir",
        "file_size",
        "server_mtime",
        "client_ctime",
        "client_mtime",
        "server_path",
        "file_name",
        "file_md5",
        "file_property",
        "parent_path",
        "file_category",
        "is_my_shared_root_directory",
        "file_is_collection",
        "server_atime"
    )

    /**
     * Returns false whenever the click is ignored: selection mode, within the debounce window, a
     * missing position, cursor or state, or a closed cursor. Returns true once dispatchFileOpen
     * has run, even if the focus record below is skipped.
     */
    override fun handleItemClick(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        params: Map<String, Any?>
    ): Boolean {
        if (viewModel.isSelectionModeOn()) {
            return false
        }
        val currentTime = TimeUtils.getTime()
        // Debounce against the last accepted click. For example, with lastClickTime 1000, a click
        // at 1300 is dropped (300 < 500) and a click at 1600 is taken. Dropped clicks do not move
        // lastClickTime.
        if (currentTime - lastClickTime < 500) {
            return false
        }
        // The time is stored before the cursor checks, so a click that then fails on position or
        // cursor still starts a new debounce window.
        lastClickTime = TimeUtils.getTime()

        val position = params["cursor_position"] as? Int ?: return false
        val items = viewModel.currentCursorLiveData.value ?: return false
        val itemCursor = items.second ?: return false
        if (itemCursor.isClosed) {
            return false
        }
        // The cursor must sit on the clicked row, because dispatchFileOpen reads currentItem and
        // not the position.
        if (itemCursor.moveToPosition(position) != true) {
            return false
        }
        val currentList = viewModel.stateLiveData.value ?: return false
        //视频播放 图片浏览
        dispatchFileOpen(
            itemCursor,
            currentList,
            position,
            viewModel
        )
        //从findfile搜索过来的 点击意图时 上报耗时
        if (AppConfig.getInstance()
                .getBoolean("key_is_allow_record_find_file_time", false) == true
        ) {
            // The elapsed time is measured from viewModel.viewStartTime. The flag is cleared right
            // after the report, so only the first click after the flag is set sends it.
            val duration = System.currentTimeMillis() - viewModel.viewStartTime
            val ext: JSONObject = JSONObject()
            ext.put("folder_duration", duration)
            UBCStatistics.reportEvent("4254", "", "", "folder_page", "", "", ext)
            AppConfig.getInstance().putBoolean("key_is_allow_record_find_file_time", false)
        }
        val level = viewModel.stateLiveData.value?.level()
        if (level == null) {
            return true
        }
        val id =
            viewModel.stateLiveData.value?.currentDir?.cloudFile?.path ?: return true
        // Records the focus under the current level and the current directory path. It is skipped
        // when either one is missing.
        viewModel.focusRecorder().record(
            level,
            id,
            viewModel.isSelectionModeOn()
        )
        return true
    }

    /**
     * The cursor must already be on the target row. The branches are checked in order: category 1
     * files not barred from preview, and any file whose name FileType treats as video, go to the
     * video player. Then category 3 goes to the image browser and category 2 to the audio player.
     * Any other category does nothing besides hiding the keyboard.
     */
    fun dispatchFileOpen(
        itemCursor: CloudFileCursor<ClassficationAlbum>,
        currentList: CursorListState<ClassficationAlbum>,
        position: Int,
        viewModel: CursorListViewModel<ClassficationAlbum>
    ) {
        val cloudFileQueryRecord = itemCursor.currentItem
        val cloudFile = cloudFileQueryRecord.cloudFile
        val fileName = cloudFile.fileName
        val path = cloudFile.path
        val fullPath = DefaultPathNameHelper.joinPath(path, fileName)
        val category = cloudFile.category
        // The keyboard is hidden before any branch, so it is dismissed even when no opener runs.
        hideSoftInput(viewModel.activity)

        if ((category == 1 && !FileType.isForbidPreview(fileName)) || FileType.isVideo(fileName)) {
            playVideo(currentList, cloudFile, path, fullPath, viewModel)
        } else if (category == 3) {
            openImageBrowser(viewModel, cloudFile)
        } else if (category == 2) {
            playAudio(currentList, cloudFile, path, fullPath, viewModel)
        }
    }

    private fun openImageBrowser(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        cloudFile: CloudFile
    ) {
        // The method returns without doing anything if the "image_browser" service is not
        // registered or does not implement IImageBrowserService.
        val service = ServiceRegistry.services["image_browser"] ?: return
        val imageService = service as? IImageBrowserService ?: return

        // 获取当前图片列表信息
        val currentList = viewModel.stateLiveData.value ?: return
        val uri = currentList.extras().getParcelable<Uri>("com.baidu.netdisk.EXTRA_URI") ?: return

        "uri:$uri".d()
        val queryColumns = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")
            ?: CloudFileContract.Query.imageQueryColumns

        // The browser gets the list's own sort order, so images are in the same order as on
        // screen.
        val orderParams = FileListSortConverter(currentList.sortConfig).buildOrderBy()
        val listSelection = currentList.extras().getString("com.baidu.netdisk.EXTRA_SELECTION") ?: ""
        // The list selection is wrapped in parentheses so that an OR inside it cannot escape the
        // category filter. For example, "a = ? OR b = ?" becomes "(a = ? OR b = ?) AND
        // (file_category = 3)".
        val imageQuerySelection = if (listSelection.isEmpty()) {
            "file_category = 3"
        } else {
            "($listSelection) AND (file_category = 3)"
        }

        // 获取选择参数
        val selectionArgs = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")?.toList()

        // 调用 ServiceContext 接口打开图片浏览器
        imageService.openImageBrowser(
            viewModel.activity,
            uri,
            queryColumns?.toList(),
            imageQuerySelection,
            selectionArgs,
            orderParams,
            cloudFile.path,
            7
        )
    }

    private fun playVideo(
        currentList: CursorListState<ClassficationAlbum>,
        cloudFile: CloudFile,
        path: String?,
        fullPath: String?,
        viewModel: CursorListViewModel<ClassficationAlbum>
    ) {

        val forbids = viewModel.forbiddenFiles
        val forbidsList = ArrayList(forbids)

        // Writes 1314 under "<id>feedback" only when the forbidden list is empty and the key is
        // absent. An existing value is never overwritten.
        if (forbidsList.isEmpty() && !AppConfig.getInstance()
                .has("${cloudFile.id}feedback")
        ) {
            AppConfig.getInstance().putInt("${cloudFile.id}feedback", 1314)
        }

        val uri = extractUri(currentList) ?: return

        "uri:$uri".d()

        // A projection supplied in the extras is used as is. The fallback below applies only when
        // it is null.
        var projection: Array<String>? = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")

        var selection = currentList.extras().getString("com.baidu.netdisk.EXTRA_SELECTION") ?: ""
        val videoFilter = FileType.getFileSelection("server_path", FileType.VIDEO_SUFFIX)
        // Narrows the list query to video suffixes on server_path, with the same parenthesised AND
        // combination used for images.
        selection = if (selection.isEmpty()) {
            videoFilter
        } else {
            "($selection) AND ($videoFilter)"
        }

        val selectionArgs = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")

        // The combined safe-box flag decides both the fallback projection and the sort order.
        val isSafeBox = andOrCombine(
            currentList.isSafeBoxList(),
            currentList.safeBoxLevel() == 0,
            currentList.isInSafeBox()
        )

        // projection 为空时使用默认字段
        if (projection == null) {
            projection = if (currentList.isShare()) {// 判断是否是分享文件
                CloudFileContract.ShareQuery.shareColumns
            } else {
                defaultProjection
            }
            // In the fallback, the safe-box projection overrides the choice between the share and
            // default projections.
            if (isSafeBox) {
                projection = SafeBoxContract.FileProjection.projection
            }
        }

        // A safe-box list sorts folders first and then by newest server mtime. Other lists use
        // SourceUtils' default order. This applies even when the extras gave a projection.
        val sort = if (isSafeBox) "isdir DESC, server_mtime DESC" else SourceUtils.getDefaultSortOrder()

        // cloudFile.filePath is passed as the starting file within the query results.
        projection?.let {
            VideoPlayerActivity.launch(
                viewModel.activity,
                NetdiskVideoSource(
                    uri,
                    it,
                    selection,
                    selectionArgs,
                    sort,
                    cloudFile.filePath
                ),
                7,
                viewModel.currentPath
            )
        }
    }

    /**
     * Builds the audio query the same way playVideo builds the video query, but filtered on
     * MUSIC_SUFFIX. It also sets the source's anthology name before launching the player.
     */
    private fun playAudio(
        currentList: CursorListState<ClassficationAlbum>,
        cloudFile: CloudFile,
        path: String?,
        fullPath: String?,
        viewModel: CursorListViewModel<ClassficationAlbum>
    ) {
        val forbids = viewModel.forbiddenFiles
        val forbidsList = ArrayList(forbids)
        if (forbidsList.isEmpty() && !AppConfig.getInstance()
                .has("${cloudFile.id}feedback")
        ) {
            AppConfig.getInstance().putInt("${cloudFile.id}feedback", 1314)
        }
        val uri = extractUri(currentList) ?: return
        "uri:$uri".d()
        var projection: Array<String>? = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")

        var selection = currentList.extras().getString("com.baidu.netdisk.EXTRA_SELECTION") ?: ""
        val audioFilter = FileType.getFileSelection("server_path", FileType.MUSIC_SUFFIX)
        selection = if (selection.isEmpty()) {
            audioFilter
        } else {
            "($selection) AND ($audioFilter)"
        }

        val selectionArgs = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")

        val isSafeBox = andOrCombine(
            currentList.isSafeBoxList(),
            currentList.safeBoxLevel() == 0,
            currentList.isInSafeBox()
        )

        // projection 为空时使用默认字段
        if (projection == null) {
            projection = if (currentList.isShare()) {// 判断是否是分享文件
                CloudFileContract.ShareQuery.shareColumns
            } else {
                defaultProjection
            }
            if (isSafeBox) {
                projection = SafeBoxContract.FileProjection.projection
            }
        }
        val sort = if (isSafeBox) "isdir DESC, server_mtime DESC" else SourceUtils.getDefaultSortOrder()
        val audioSource = projection?.let {
            NetdiskAudioSource(
                uri,
                it,
                selection,
                selectionArgs,
                sort,
                cloudFile.filePath
            )
        }
        // The anthology name is the last path segment of the parent folder's path, or "" when
        // there is no parent or parent path.
        val audioalbumName = cloudFile.parent?.filePath?.let {
            it.lastPathSegment()
        } ?: ""
        audioSource?.anthologyName = audioalbumName
        audioSource?.let {
            AudioPlayerActivity.launch(
                viewModel.activity,
                it, 7,
                viewModel.currentPath
            )
        }
    }

    /**
     * All three openers read the list's content URI from the same extras key. If it is missing,
     * playVideo and playAudio return without launching anything.
     */
    private fun extractUri(currentList: CursorListState<ClassficationAlbum>): Uri? {
        return currentList.extras().getParcelable<Uri>("com.baidu.netdisk.EXTRA_URI")
    }

    /**
     * Tolerates a missing input manager or window token, because both are handled with safe calls.
     */
    private fun hideSoftInput(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(
            activity.window?.decorView?.windowToken,
            0
        )

    }

}
