/*
 * Handles a click on a row of a cloud file list and opens the clicked file in the matching viewer.
 * execute ignores the click while the list is loading or within 500 ms of the last accepted click,
 * and checks that the cursor is open and can move to the clicked position. It then calls viewItem,
 * which reads the row and sends it to the image, video or audio path based on its category or file
 * name. Each path rebuilds a query from the list state's extras (URI, projection, selection,
 * selection args) so the viewer can page through sibling files. After opening, execute may report
 * folder dwell time once and then passes the click to the view model's tracker.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.cloudfile.converter.FileListSortConverter
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.collection.R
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
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

/**
 * 查看文件条目。
 */
@Tag("ViewItemUseCase")
class ViewItemUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    /**
     * 点击时间，用于防止快速点击。
     */
    private var lastClickTime: Long = 0

    /**
     * Read from BaseApplication.mContext on each access; it is only used to load the audio
     * anthology title string.
     */
    private val context: Context
        get() = BaseApplication.mContext

    /**
     * Returns false whenever the click is ignored. params must hold an Int under
     * "cursor_position", or nothing happens.
     */
    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        if (viewModel.loadingLiveData.value == true) {
            // 正在加载时不响应点击
            return false
        }

        // 判断点击事件时间差，间隔不小于 500 毫秒
        if (TimeUtils.getTime().minus(lastClickTime) < 500) {
            // lastClickTime is not updated on a rejected click. Clicks at 1000, 1300 and 1600 ms
            // give gaps of 300 (rejected) and then 600 from 1000 (accepted).
            return false
        }
        // The timestamp is stored before the cursor checks, so a click that later fails still
        // starts a new 500 ms window.
        lastClickTime = TimeUtils.getTime()

        val position = params["cursor_position"] as? Int ?: return false
        val cursor = viewModel.currentCursorLiveData.value?.second ?: return false
        if (cursor.isClosed) {
            return false
        }
        // Fails when the position is outside the cursor's rows. On success the cursor stays on
        // that row, and viewItem reads it through getCurrentItem.
        if (!cursor.moveToPosition(position)) {
            return false
        }

        val currentList = viewModel.stateLiveData.value ?: return false
        viewItem(
            cursor, currentList, position, viewModel
        )

        // The flag is turned off right after the event is sent, so the dwell time is reported at
        // most once each time the flag is set. The duration is the time since
        // viewModel.viewStartTime.
        if (AppConfig.getInstance().getBoolean("key_is_allow_record_find_file_time", false)) {
            val json = JSONObject().apply {
                put("folder_duration", System.currentTimeMillis() - viewModel.viewStartTime)
            }
            UBCStatistics.onEvent("4254", "", "", "folder_page", "", "", json)
            AppConfig.getInstance().putBoolean("key_is_allow_record_find_file_time", false)
        }

        // The file has already been opened here, so missing tracking data still returns true.
        val parentPosition = viewModel.stateLiveData.value?.selectedIndex()?.first ?: return true
        val cloudPath = viewModel.stateLiveData.value?.currentFile()?.path ?: return true
        viewModel.tracker.onItemClick(
            parentPosition,
            cloudPath,
            viewModel.loadingLiveData.value == true
        )

        return true
    }

    /**
     * 跳转到文件默認的打开方式。
     */
    fun viewItem(
        itemCursor: CloudFileCursor<CloudFile>,
        currentList: CursorList.CursorListState<CloudFile>,
        position: Int,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        // Relies on the cursor having already been moved to the clicked row by execute.
        val file = itemCursor.getCurrentItem()
        val fileName = file.fileName
        val filePath = file.path
        val savePath = DefaultPathNameHelper.getSavePath(filePath, fileName)
        val category = file.category
        // The keyboard is hidden before any viewer starts, even when no branch below matches.
        hideSoftInput(viewModel.activity)
        // The video check comes first. A file whose name counts as video opens in the player
        // whatever its category, while category 1 files that are forbidden from preview skip this
        // branch. Categories other than 1, 2 and 3 open nothing.
        if ((category == 1 && !FileType.isForbidPreview(fileName)) ||
            FileType.isVideo(fileName)
        ) {
            openVideo(
                currentList, file, filePath, savePath, viewModel
            )
        } else if (category == 3) {
            openImage(
                viewModel, file
            )
        } else if (category == 2) {
            openAudio(
                currentList, file, filePath, savePath, viewModel
            )
        }
    }

    private fun openImage(
        viewModel: CursorListViewModel<CloudFile>, file: CloudFile
    ) {
        // If no image browser service is registered under this key, or it has another type, the
        // click does nothing.
        val browserService = ServiceRegistry.getServices()["image_browser"]
            as? IImageBrowserService ?: return
        val currentList = viewModel.stateLiveData.value ?: return
        val uri =
            currentList.extras().getParcelable<Uri>("com.baidu.netdisk.EXTRA_URI") ?: return
        d("uri:" + uri)
        // Falls back to the image query columns when the list gives no projection.
        val projection = currentList.extras()
            .getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")
            ?: CloudFileContract.Query.imageQueryColumns
        // Unlike video and audio, images keep the list's own sort configuration, so browsing order
        // matches the list.
        val sortOrder = FileListSortConverter(currentList.sortConfig).buildOrderBy()
        // Only category 3 rows are queried. As for video and audio, any EXTRA_SELECTION from the
        // arguments is combined here, and its selection args are passed.
        val extraSelection =
            currentList.extras().getString("com.baidu.netdisk.EXTRA_SELECTION").orEmpty()
        // For example, an extra selection "a = ? OR b = ?" becomes "(a = ? OR b = ?) AND
        // (file_category = 3)". The parentheses keep the OR from escaping the category filter.
        val selection = if (extraSelection.isEmpty()) {
            "file_category = 3"
        } else {
            "($extraSelection) AND (file_category = 3)"
        }
        // Null when the list supplies no args. It is passed through as null rather than as an
        // empty list.
        val selectionArgs =
            currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")
                ?.toList()
        // file.path gives the image the browser starts on within the queried set.
        browserService.openImageBrowser(
            viewModel.activity,
            uri,
            projection?.toList(),
            selection,
            selectionArgs,
            sortOrder,
            file.path,
            4
        )
    }

    private fun openVideo(
        currentList: CursorList.CursorListState<CloudFile>,
        file: CloudFile,
        filePath: String,
        savePath: String,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        // Without a content URI there is nothing to query, so the player is not launched.
        val uri = getUri(currentList) ?: return
        d("uri:" + uri)
        var projection = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")

        val selection = currentList.extras().getString("com.baidu.netdisk.EXTRA_SELECTION").orEmpty()
        // Limits the playlist to paths with video suffixes. When a list selection exists, the two
        // are combined as "(selection) AND (video filter)"; the string template calls toString on
        // the builder.
        val newSelection = StringBuilder(
            FileType.getFileSelection("server_path", FileType.VIDEO_SUFFIX)
        ).let {
            if (selection.isEmpty()) {
                it.toString()
            } else {
                "($selection) AND ($it)"
            }
        }
        val selectionArgs = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")

        // When true, a safe box column set replaces the share or default projection, and a fixed
        // folders-first, newest-first sort is used.
        val sourceId = andOrCombine(
            currentList.isSafeBoxList(),
            currentList.safeBoxLevel() == 0,
            currentList.isInSafeBox()
        )
        // A projection supplied in the extras is kept as is, even for safe box lists. Only the
        // sort order still follows sourceId.
        if (projection == null) {
            projection = if (currentList.isShare()) {
                CloudFileContract.ShareQuery.shareColumns
            } else {
                CloudFileContract.Query.imageQueryColumns
            }

            if (sourceId) {
                projection = SafeBoxContract.FileProjection.projection
            }
        }

        val sortOrder = if (sourceId) {
            "isdir DESC, server_mtime DESC"
        } else {
            SourceUtils.getDefaultSortOrder()
        }
        // The player is skipped if no column set could be resolved.
        if (projection != null) {
            VideoPlayerActivity.launch(
                viewModel.activity,
                NetdiskVideoSource(
                    uri = uri,
                    projection = projection,
                    selection = newSelection,
                    selectionArgs = selectionArgs,
                    sortRule = sortOrder,
                    currentPlayFilePath = file.filePath
                ),
                4
            )
        }
    }

    /**
     * Mirrors openVideo, but filters on music suffixes and sets an anthology title before
     * launching the audio player.
     */
    private fun openAudio(
        currentList: CursorList.CursorListState<CloudFile>,
        file: CloudFile,
        filePath: String,
        savePath: String,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        val uri = getUri(currentList) ?: return
        d("uri:" + uri)
        var projection = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION")

        val selection = currentList.extras().getString("com.baidu.netdisk.EXTRA_SELECTION").orEmpty()
        val newSelection = StringBuilder(
            FileType.getFileSelection("server_path", FileType.MUSIC_SUFFIX)
        ).let {
            if (selection.isEmpty()) {
                it.toString()
            } else {
                "($selection) AND ($it)"
            }
        }
        val selectionArgs = currentList.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")

        val sourceId = andOrCombine(
            currentList.isSafeBoxList(),
            currentList.safeBoxLevel() == 0,
            currentList.isInSafeBox()
        )
        if (projection == null) {
            projection = if (currentList.isShare()) {
                CloudFileContract.ShareQuery.shareColumns
            } else {
                CloudFileContract.Query.imageQueryColumns
            }

            if (sourceId) {
                projection = SafeBoxContract.FileProjection.projection
            }
        }

        val sortOrder = if (sourceId) {
            "isdir DESC, server_mtime DESC"
        } else {
            SourceUtils.getDefaultSortOrder()
        }
        if (projection != null) {
            val audioSource = NetdiskAudioSource(
                uri = uri,
                projection = projection,
                selection = newSelection,
                selectionArgs = selectionArgs,
                sortRule = sortOrder,
                currentPlayFilePath = file.filePath
            ).apply {
                // Uses the application context, not the activity, to load the title.
                anthologyName = this@ViewItemUseCase.context.resources.getString(R.string.collect_audio_anthology_title)
            }
            AudioPlayerActivity.launch(
                viewModel.activity,
                audioSource,
                5
            )
        }
    }

    /**
     * Shared by the video and audio paths. The image path reads the same extra directly.
     */
    private fun getUri(currentList: CursorList.CursorListState<CloudFile>): Uri? {
        return currentList.extras().getParcelable("com.baidu.netdisk.EXTRA_URI")
    }

    private fun hideSoftInput(activity: Activity) {
        // "input_method" is the Context.INPUT_METHOD_SERVICE name. If the service is missing, the
        // method returns without doing anything.
        val inputMethodManager = activity.getSystemService("input_method") as InputMethodManager? ?: return
        inputMethodManager.hideSoftInputFromWindow(activity.window?.decorView?.windowToken, 0)
    }
}
