/*
 * Handles a click on an item in a cloud-file cursor list by opening that file in a video player,
 * image browser or audio player, chosen by its category. execute rejects the click in selection
 * mode, within 500 ms of the last accepted click, or when the cursor is closed or cannot reach the
 * clicked position. It then calls openFile, which reads the current row and dispatches to one
 * opener. Each opener rebuilds a query from the list state's extras (URI, projection, selection,
 * selection args), narrowed to its own kind of file, so the launched screen can move through the
 * files that query returns. After opening, execute may send a one-time timing report and records
 * focus for the current level and directory.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.app.Activity
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.business.extension.lastPathSegment
import com.baidu.netdisk.cloudfile.converter.FileListSortConverter
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.core.util.nullToEmpty
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.model.SourceUtils
import com.baidu.netdisk.tv.core.model.andOrCombine
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

class OpenFileUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    /**
     * Time of the last accepted click. It is kept per instance, and the first click is compared
     * against 0.
     */
    private var lastClickTime: Long = 0

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        // Returning false leaves the click unhandled while selection mode is on.
        if (viewModel.isSelectionModeOn()) return false
        // 防止快速重复点击
        if (TimeUtils.getTime() - lastClickTime < 500) return false
        lastClickTime = TimeUtils.getTime()

        // A missing or non-Int position makes the click unhandled.
        val position = params["cursor_position"] as? Int ?: return false
        val originList = viewModel.currentCursorLiveData.value?.second ?: return false
        if (originList.isClosed) return false
        // openFile reads whatever row the cursor is on, so the cursor must be moved to the clicked
        // position first.
        if (!originList.moveToPosition(position)) return false
        val listState = viewModel.stateLiveData.value ?: return false
        openFile(originList, listState, position, viewModel)
        // This flag is cleared right after reporting, so only the first open after it is set
        // reports time since viewStartTime.
        if (AppConfig.getInstance().getBoolean("key_is_allow_record_find_file_time", false)) {
            val extMap = JSONObject()
            extMap.put("folder_duration", System.currentTimeMillis() - viewModel.viewStartTime)
            UBCStatistics.reportEvent("4254", "", "", "folder_page", "", "", extMap)
            AppConfig.getInstance().putBoolean("key_is_allow_record_find_file_time", false)
        }
        // The file is already opened here, so missing state still returns true and only skips the
        // focus record.
        val level = viewModel.stateLiveData.value?.level() ?: return true
        val fsId = viewModel.stateLiveData.value?.currentDir?.path ?: return true
        viewModel.focusRecorder().record(level, fsId, viewModel.isSelectionModeOn())
        return true
    }

    fun openFile(
        itemCursor: CloudFileCursor<CloudFile>,
        currentList: CursorList.CursorListState<CloudFile>,
        position: Int,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        // Relies on the caller having positioned the cursor on the clicked row.
        val cloudFile = itemCursor.currentItem()
        val name = cloudFile.fileName
        val path = cloudFile.path
        val filePath = DefaultPathNameHelper.buildPath(path, name)
        val fileCategory = cloudFile.category
        hideKeyboard(viewModel.activity)
        // Any name that FileType recognises as video goes to the video player whatever its
        // category, so a category 3 file with a video name plays as video. Categories other than
        // 1, 2 and 3 open nothing unless the name is a video.
        if ((fileCategory == 1 && !FileType.isForbidPreview(name)) || FileType.isVideo(name)) {
            openVideo(currentList, cloudFile, path, filePath, viewModel)
        } else if (fileCategory == 3) {
            openImage(viewModel, cloudFile)
        } else if (fileCategory == 2) {
            openAudio(currentList, cloudFile, path, filePath, viewModel)

        }
    }

    private fun openImage(
        viewModel: CursorListViewModel<CloudFile>,
        cloudFile: CloudFile
    ){
        // The call returns without effect if no image browser service is registered.
        val imageBrowserService = ServiceRegistry.getServices()["image_browser"] as? IImageBrowserService
            ?: return
        val listState = viewModel.stateLiveData.value ?: return
        val extraUri= listState.extras().getParcelable<Uri?>("com.baidu.netdisk.EXTRA_URI")
        // Without an extra URI there is no query to browse, so nothing opens.
        if(extraUri!=null){
            val extraProjection = listState.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")
            val extraSelection = listState.extras().getString("com.baidu.netdisk.EXTRA_SELECTION")
                .let {
                    nullToEmpty(it)
                }
            var selection = extraSelection
            // The list's own filter is kept and narrowed to images, for example "parent_path = ?"
            // becomes "(parent_path = ?) AND (file_category = 3)".
            selection = if(extraSelection.isEmpty()){
                "file_category = 3"
            }else{
                "($selection) AND (file_category = 3)"
            }
            var projection = extraProjection
            // The default columns are used only when the extras supply none. The safe-box check
            // runs last, so it overrides the share columns.
            if(projection==null){
                projection=if(listState.isShare())  CloudFileContract.ShareQuery.shareColumns else CloudFileContract.Query.imageQueryColumns
                if ((listState.isSafeBoxList()&&listState.safeBoxLevel()==0)||listState.isInSafeBox()) {
                    projection = SafeBoxContract.FileProjection.projection
                }
            }
            // The order comes from the list's sort config, so the browser follows the order the
            // list uses.
            val order: String? = FileListSortConverter(listState.sortConfig).buildOrderBy()
            imageBrowserService.openImageBrowser(
                viewModel.activity,
                extraUri,
                projection?.toList(),
                selection ,
                listState.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")?.toList(),
                order,
                cloudFile.path,
                0
            )

        }
    }

    //播放视频
    private fun openVideo(
        list: CursorList.CursorListState<CloudFile>,
        cloudFile: CloudFile,
        sPath: String?,
        title: String?,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        // Without an extra URI nothing is launched.
        val uri: Uri = getUri(list)?:return
        "uri:$uri".d()
        val extraProjection = list.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")
        val extraSelection = list.extras().getString("com.baidu.netdisk.EXTRA_SELECTION")
            .let {
                nullToEmpty(it)
            }
        var selection: String? = null
        val sb = StringBuilder()

        // Keeps only rows whose server_path has a video suffix.
        sb.append(FileType.getFileSelection("server_path", FileType.VIDEO_SUFFIX))
        // The extra selection, when present, is ANDed with the suffix filter in parentheses, so an
        // OR inside it cannot widen the result.
        selection=if(extraSelection.isEmpty()){
            sb.toString()
        }else{
            "($extraSelection) AND ($sb)"
        }

        val videoSelectionArgs = list.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")
        // This result chooses both the projection and the sort order below.
        val safeBox = andOrCombine(
            list.isSafeBoxList(),
            list.safeBoxLevel()==0,
            list.isInSafeBox()
        )

        var projection=extraProjection
        if(extraProjection==null){
            projection=if(list.isShare())  CloudFileContract.ShareQuery.shareColumns else CloudFileContract.Query.imageQueryColumns
            if(safeBox){
                projection = SafeBoxContract.FileProjection.projection
            }
        }
        // Safe-box lists sort folders first and then by newest server modification time; other
        // lists use the default order.
        val order = if(safeBox) "isdir DESC, server_mtime DESC" else SourceUtils.getDefaultSortOrder()

        // The player launches only when a projection was found, whether from the extras or from
        // the defaults.
        projection?.also {
            VideoPlayerActivity.launch(
                viewModel.activity, NetdiskVideoSource(
                    uri = uri,
                    projection = it,
                    selection = selection,
                    selectionArgs = videoSelectionArgs,
                    sortRule = order,
                    currentPlayFilePath = cloudFile.filePath
                )
            )
        }
    }

    private fun openAudio(
        list: CursorList.CursorListState<CloudFile>,
        cloudFile: CloudFile,
        sPath: String?,
        title: String?,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        val uri: Uri = getUri(list)?:return
        "uri:$uri".d()
        val extraProjection = list.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")
        val extraSelection = list.extras().getString("com.baidu.netdisk.EXTRA_SELECTION").let {
            nullToEmpty(it)
        }
        var selection: String? = null
        val sb = StringBuilder()
        // The same query steps as openVideo, with the filter narrowed to music suffixes instead.
        sb.append(FileType.getFileSelection("server_path", FileType.MUSIC_SUFFIX))
        selection=if(extraSelection.isEmpty()){
            sb.toString()
        }else{
            "($extraSelection) AND ($sb)"
        }
        // The selection args are passed on unchanged, so their placeholders must match the extra
        // selection; the added suffix filter is used without args here.
        val videoSelectionArgs = list.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")

        val safeBox = andOrCombine(
            list.isSafeBoxList(),
            list.safeBoxLevel()==0,
            list.isInSafeBox()
        )

        var projection = extraProjection
        if(extraProjection==null){
            projection=if(list.isShare())  CloudFileContract.ShareQuery.shareColumns else CloudFileContract.Query.imageQueryColumns
            if(safeBox){
                projection = SafeBoxContract.FileProjection.projection
            }
        }
        // Same ordering rule as openVideo.
        val order = if(safeBox) "isdir DESC, server_mtime DESC" else SourceUtils.getDefaultSortOrder()

        projection?.also {
            val netdiskAudioSource = NetdiskAudioSource(
                uri = uri,
                projection = it,
                selection = selection,
                selectionArgs = videoSelectionArgs, order,currentPlayFilePath= cloudFile.filePath
            )
            // The anthology name is the last segment of the parent's path, or empty when there is
            // no parent or path.
            netdiskAudioSource.anthologyName = cloudFile.parent?.filePath?.lastPathSegment() ?: ""

            AudioPlayerActivity.launch(
                viewModel.activity,
                netdiskAudioSource
            )
        }


    }

    private fun getUri(list: CursorList.CursorListState<CloudFile>): Uri? {
        // Returns null when the extras hold no URI, which makes both players return early.
        return list.extras().getParcelable<Uri?>("com.baidu.netdisk.EXTRA_URI")
    }

    private fun hideKeyboard(activity: Activity) {
        // "input_method" is the Context.INPUT_METHOD_SERVICE name; a missing service skips hiding.
        val inputMethodManager =
            activity.getSystemService("input_method") as InputMethodManager?
                ?: return
        // The window token comes from the decor view and may be null when the activity has no
        // window.
        inputMethodManager.hideSoftInputFromWindow(activity.window?.decorView?.windowToken, 0)
    }

}
