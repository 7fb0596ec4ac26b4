/*
 * Opens a tapped cloud file from a cursor-backed list in the matching viewer: video and audio go
 * to their player activities and images go to the image browser service. execute guards against
 * selection mode, double taps and stale cursors, then moves the cursor to the tapped row and hands
 * off to openFile, which picks a handler by category and file name. Each handler derives the
 * content URI, selection, projection and sort order from the list state's extras so the viewer
 * pages through the same folder contents. In the root directory the URI is built from the file's
 * parent path, and the video and audio paths first run a background row-count query before
 * launching.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.business.extension.lastPathSegment
import com.baidu.netdisk.cloudfile.converter.FileListSortConverter
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.task.BackgroundTask
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.model.SourceUtils
import com.baidu.netdisk.tv.core.model.andOrCombine
import com.baidu.netdisk.tv.core.util.FileUtils
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.DefaultPathNameHelper
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.utils.TimeUtils
import com.baidu.netdisk.utils.path.PathUtils
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.json.JSONObject

/**
 * Stateful use case: the debounce timestamp lives on the instance, so one instance must serve all
 * taps of a list for the debounce to work.
 */
class FileOpener : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    /**
     * Time of the last tap that passed the debounce check; rejected taps leave it unchanged, so
     * the 500 ms window counts from the last accepted tap.
     */
    private var lastClickTime: Long = 0

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        // Returning false here leaves the tap unhandled while items are being selected.
        if (viewModel.isSelectionModeOn()) {
            return false
        }

        val duration = 500
        val now = TimeUtils.getTime()
        // Example: an accepted tap at 1000 and another at 1300 gives 300 < 500, so the second is
        // dropped.
        if (now - lastClickTime < duration) {
            // 防抖
            return false
        }
        // Set before the position and cursor checks, so a tap that later fails still starts a new
        // debounce window.
        lastClickTime = TimeUtils.getTime()

        val position = params["cursor_position"] as? Int ?: return false
        val currentList = viewModel.currentCursorLiveData.value?.second ?: return false

        if (currentList.isClosed) {
            return false
        }

        // Moving the cursor is required because openFile reads currentItem() from the cursor's
        // current row.
        if (!currentList.moveToPosition(position)) {
            return false
        }
        val currentState = viewModel.stateLiveData.value ?: return false
        openFile(currentList, currentState, position, viewModel)

        // One-shot stat: records how long the page was open before the first file was opened, then
        // clears the flag so later opens skip it.
        if (AppConfig.preferences().getBoolean("key_is_allow_record_find_file_time", false)) {
            val pageStayDuration = System.currentTimeMillis() - viewModel.viewStartTime
            val ubc = JSONObject()
            ubc.put("folder_duration", pageStayDuration)
            UBCStatistics.record("4254", "", "", "folder_page", "", "", ubc)
            AppConfig.preferences().putBoolean("key_is_allow_record_find_file_time", false)
        }

        // The file has already been opened, so missing state only skips focus recording and still
        // reports the tap as handled.
        val cursorPosition = viewModel.stateLiveData.value?.level() ?: return true
        val path = viewModel.stateLiveData.value?.currentFile()?.path ?: return true
        viewModel.focusRecorder().record(cursorPosition, path, viewModel.isSelectionModeOn())
        return true
    }

    /**
     * Expects the cursor to already sit on the tapped row. Files matching no branch are silently
     * ignored after the keyboard is hidden.
     */
    fun openFile(
        itemCursor: CloudFileCursor<CloudFile>,
        currentList: CursorListState<CloudFile>,
        position: Int,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        itemCursor.apply {
            val file: CloudFile = currentItem()
            val path: String = file.path
            val fileName: String = file.fileName
            val pathName = DefaultPathNameHelper.stripBeforeColon(path, fileName)
            val category: Int = file.category

            // Hidden before dispatch so the soft keyboard from the search input does not stay over
            // the viewer.
            hideKeyboard(viewModel.activity)

            // category 1: video, 3: image, 2: audio
            if ((category == 1 && !FileType.isForbidPreview(fileName)) || FileType.isVideo(fileName)) {
                playVideo(currentList, file, path, pathName, viewModel)

            } else if (category == 3) {
                openImage(viewModel, file)

            } else if (category == 2) {
                playAudio(currentList, file, path, pathName, viewModel)

            }
        }
    }

    private fun openImage(
        viewModel: CursorListViewModel<CloudFile>,
        file: CloudFile
    ) {
        // If the service is not registered, the state is missing or no URI can be built, the tap
        // does nothing.
        val imageBroser = ServiceRegistry.services["image_browser"] as? IImageBrowserService ?: return
        val state = viewModel.stateLiveData.value ?: return
        val uri = buildFileUri(state, file) ?: return
        val selector = FileUtils.nullToEmpty(state.extras().getString("com.baidu.netdisk.EXTRA_SELECTION"))
        // Parentheses keep an OR inside the base selection from escaping the AND, e.g. "a = ? OR b
        // = ?" becomes "(a = ? OR b = ?) AND (file_category = 3)".
        val imageSelector = if (selector.isEmpty()) {
            "file_category = 3"
        } else {
            "($selector) AND (file_category = 3)"
        }
        // An explicit projection in the extras wins; otherwise safe-box columns, then share
        // columns, then the default image columns.
        val projection = state.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION") ?: when {
            (state.isSafeBoxList() && state.safeBoxLevel() == 0) || state.isInSafeBox() -> {
                SafeBoxContract.FileProjection.projection
            }

            state.isShare() -> {
                CloudFileContract.ShareQuery.shareColumns
            }

            else  -> {
                CloudFileContract.Query.imageQueryColumns
            }
        }
        // Uses the list's own sort config so the browser's order matches the list the user tapped
        // in.
        val sortOrder = FileListSortConverter(state.sortConfig).buildOrderBy()

        imageBroser.openImageBrowser(
            viewModel.activity,
            uri,
            projectionList = projection.toList(),
            selection = imageSelector,
            selectionArgsList = state.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")?.toList(),
            sortOrder = sortOrder,
            displayItemKey = file.path,
            fromTabKey = 8
        )
    }

    private fun playVideo(
        state: CursorListState<CloudFile>,
        file: CloudFile,
        path: String,
        pathName: String,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        // The d() call logs the URI.
        val uri: android.net.Uri = buildFileUri(state, file) ?: return
        d("uri:$uri")
        val baseSelection = FileUtils.nullToEmpty(state.extras().getString("com.baidu.netdisk.EXTRA_SELECTION"))
        val videoSelection = FileType.getFileSelection("server_path", FileType.VIDEO_SUFFIX)
        // Same parenthesised AND as in openImage, here restricting rows to video suffixes on
        // server_path.
        val selection = if (baseSelection.isEmpty()) videoSelection else "($baseSelection) AND ($videoSelection)"
        val selectionArgs = state.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")
        val isSafe = andOrCombine(state.isSafeBoxList(), state.safeBoxLevel() == 0, state.isInSafeBox())
        val projection = state.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION") ?: when {
            isSafe -> {
                SafeBoxContract.FileProjection.projection
            }

            state.isShare() -> {
                CloudFileContract.ShareQuery.shareColumns
            }

            else  -> {
                CloudFileContract.Query.imageQueryColumns
            }
        }
        // Safe-box lists use a fixed folders-first, newest-first order; other lists use the shared
        // default.
        val sortOrder = if (isSafe) "isdir DESC, server_mtime DESC" else SourceUtils.getDefaultSortOrder()

        // Root-directory listings go through a background existence query first; other lists
        // launch the player directly.
        if (state.isRootDir()) {
            // Both callbacks launch the player with the same source, so the video opens whatever
            // the query returns.
            queryAndThen(
                viewModel,
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder,
                onFound = {
                    VideoPlayerActivity.launch(
                        viewModel.activity,
                        NetdiskVideoSource(
                            uri,
                            projection,
                            selection,
                            selectionArgs,
                            sortOrder,
                            file.filePath,
                            currentPlayFileId = file.id.toString()
                        ),
                        8
                    )
                },
                onNotFound = {

                    VideoPlayerActivity.launch(
                        viewModel.activity,
                        NetdiskVideoSource(
                            uri,
                            projection,
                            selection,
                            selectionArgs,
                            sortOrder,
                            file.filePath,
                            currentPlayFileId = file.id.toString()
                        ),
                        8
                    )
                }
            )
        } else {
            VideoPlayerActivity.launch(
                viewModel.activity,
                NetdiskVideoSource(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder,
                    file.filePath,
                    currentPlayFileId = file.id.toString()
                ),
                8
            )
        }
    }

    /**
     * Runs the query off the main thread and calls exactly one callback from onPostExecute with
     * the result. The task is started right away and keeps references to the view model and
     * callbacks until it finishes.
     */
    private fun queryAndThen(
        viewModel: CursorListViewModel<CloudFile>,
        uri: android.net.Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        onFound: () -> Unit,
        onNotFound: () -> Unit
    ) {
        object : BackgroundTask<Void, Void, Boolean>() {
            override fun doInBackground(vararg params: Void?): Boolean {
                return queryExists(viewModel, uri, projection, selection, selectionArgs, sortOrder)
            }

            override fun onPostExecute(result: Boolean) {
                super.onPostExecute(result)
                if (result) onFound() else onNotFound()
            }
        }.execute()
    }

    /**
     * True only when the query returns at least one row. A null URI, a null cursor and an
     * exception all count as no rows.
     */
    private fun queryExists(
        viewModel: CursorListViewModel<CloudFile>,
        uri: android.net.Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Boolean {
        if (uri == null) return false
        // Exceptions from the content resolver are logged with e() and turned into a null cursor
        // instead of propagating.
        val cursor = runCatching { viewModel.activity.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder) }
            .getOrElse { exception ->
                e(exception)
                null
            }
        val count = cursor?.count ?: 0
        // Closed before returning, since only the count is needed.
        cursor?.close()
        return count > 0
    }

    private fun playAudio(
        state: CursorListState<CloudFile>,
        file: CloudFile,
        path: String,
        pathName: String,
        viewModel: CursorListViewModel<CloudFile>
    ) {
        // Mirrors playVideo but selects music suffixes and launches the audio player.
        val uri: android.net.Uri = buildFileUri(state, file) ?: return
        d("uri:$uri")
        val baseSelection = FileUtils.nullToEmpty(state.extras().getString("com.baidu.netdisk.EXTRA_SELECTION"))
        val audioSelection = FileType.getFileSelection("server_path", FileType.MUSIC_SUFFIX)
        val selection = if (baseSelection.isEmpty()) audioSelection else "($baseSelection) AND ($audioSelection)"
        val selectionArgs = state.extras().getStringArray("com.baidu.netdisk.EXTRA_SELECTION_ARGS")
        val isSafe = andOrCombine(state.isSafeBoxList(), state.safeBoxLevel() == 0, state.isInSafeBox())
        val projection = state.extras().getStringArray("com.baidu.netdisk.EXTRA_PROJECTION") ?: when {
            isSafe -> {
                SafeBoxContract.FileProjection.projection
            }

            state.isShare() -> {
                CloudFileContract.ShareQuery.shareColumns
            }

            else  -> {
                CloudFileContract.Query.imageQueryColumns
            }
        }
        val sortOrder = if (isSafe) "isdir DESC, server_mtime DESC" else SourceUtils.getDefaultSortOrder()
        if (state.isRootDir()) {
            // Unlike video, an empty result in the root directory shows a not-ready toast instead
            // of opening the player.
            queryAndThen(
                viewModel,
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder,
                onFound = {
                    val source = NetdiskAudioSource(uri, projection, selection, selectionArgs, sortOrder, file.filePath)
                    source.anthologyName = file.parent?.filePath?.lastPathSegment() ?: ""
                    AudioPlayerActivity.launch(viewModel.activity, source, 8)
                },
                onNotFound = {
                    ToastHelper.showLongToastRes(R.string.audio_not_ready)
                }
            )
        } else {
            val source = NetdiskAudioSource(uri, projection, selection, selectionArgs, sortOrder, file.filePath)
            source.anthologyName = file.parent?.filePath?.lastPathSegment() ?: ""
            AudioPlayerActivity.launch(viewModel.activity, source, 8)
        }
    }

    /**
     * Returns null when not in the root directory and the extras carry no URI, which makes every
     * caller return without opening anything.
     */
    private fun buildFileUri(state: CursorListState<CloudFile>, file: CloudFile): android.net.Uri? {
        return if (state.isRootDir()) {
            // Ensures the parent path ends with the path connector before the union URI is built,
            // appending it only when it is missing.
            val parent = PathUtils.getParentPath(file.filePath).let {
                if (!it.endsWith(PathUtils.PATH_CONNECTOR)) it + PathUtils.PATH_CONNECTOR else it
            }
            // The bduss value from AccountUtils is passed as is, or an empty string when it is
            // null.
            CloudFileContract.Files.getDirectoryImageUnionUri(
                parent,
                AccountUtils.getInstance().bduss ?: ""
            )
        } else {
            state.extras().getParcelable("com.baidu.netdisk.EXTRA_URI")
        }
    }

    /**
     * A null window or token is passed on to hideSoftInputFromWindow unchanged; the call is
     * skipped only when the input method service is unavailable.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            val window = activity.window
            val decorView = window?.decorView
            val windowToken = decorView?.windowToken
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }
}
