/*
 * Loads the files of the current directory into the view model and then asks for super-resolution
 * data on them. Each execute detaches the observer of the previous load, then either republishes
 * the cursor stored for the search root or starts a SearchCursorLoader load whose LiveData result
 * updates the cursor, scroll position and state. The loaded items are sent for a super-resolution
 * query at most once per path while QuerySuperResolutionJob reports the path as recently run.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.db.cursor.IThumbUrlGetable
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.search.repository.SearchCursorLoader
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListAction
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.video.SuperResolutionFacade
import com.baidu.netdisk.tv.video.job.QuerySuperResolutionJob
import com.torsavio.kotlin.extension.d

class LoadCurrentDirectoryUseCase : CursorListUseCase<CursorListViewModel<CloudFile>>() {
    private val cursorLoader = SearchCursorLoader()
    private var thumbUrlGetter: IThumbUrlGetable? = null
    /**
     * LiveData of the last load, kept so the next execute can remove its observers before a new
     * load starts and stale results stop arriving.
     */
    private var loadedCursor: LiveData<CloudFileCursor<CloudFile>>? = null

    override fun execute(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any>
    ): Boolean {
        val cursorListState = viewModel.stateLiveData.value
        if (cursorListState == null) {
            return false
        }
        loadedCursor?.removeObservers(viewModel.lifecycleOwner)
        // The thumbnail getter is created only once, on the first load in a shared-to-me
        // directory, and is reused for later loads; its callback clears the focus position by
        // setting -1.
        if (viewModel.stateLiveData.value?.currentDir?.isSharedToMeRootAndSubDirectory == true &&
                thumbUrlGetter == null) {
            thumbUrlGetter = IThumbUrlGetable {
                viewModel.focusPositionLiveData.value = -1
            }
        }


        // The search root has no loader; it shows whatever cursor ExtraCursorUseCase stored in
        // currentCursor.
        if (cursorListState.getPath() == "SEARCH_ROOT_PATH") {
            viewModel.currentCursorLiveData.value = Pair(cursorListState.getPath(), viewModel.currentCursor)
            return true
        }
        val cursor = cursorLoader.loadFiles(
                viewModel.lifecycleOwner,
                cursorListState,
                thumbUrlGetter
        )
        cursor.observe(viewModel.lifecycleOwner,
                Observer<CloudFileCursor<CloudFile>> { cursor ->
                    // 游标加载完成后刷新列表数据
                    viewModel.currentCursorLiveData.value =
                            Pair(cursorListState.getPath(), cursor)
                    viewModel.scrollLiveData.value = cursorListState.selectedIndex()
                    cursorListState.dispatch(CursorListAction.loadFinished())
                    "loadfinish".d("FileListFragment")
                    // Failures in the super-resolution query are logged so they cannot break the
                    // list update above.
                    try {
                        sendCursorItems(viewModel, cursor)
                    } catch (e: Exception) {
                        KernelLog.e("LoadCurrentDirectoryUseCase", e.message, e)
                    }
                })
        loadedCursor = cursor
        return true
    }

    private fun sendCursorItems(viewModel: CursorListViewModel<CloudFile>, cursor: CloudFileCursor<CloudFile>?) {
        val path: String? = viewModel.stateLiveData.value?.getPath()
        // 同一目录只请求一次
        if (QuerySuperResolutionJob.isRecentlyRun(path)) {
            return
        }
        // Copies every row into a list by moving to positions 0 to count minus one; with count 3
        // it reads positions 0, 1 and 2.
        if (cursor != null && cursor.getCount() > 0) {
            val list = ArrayList<CloudFile>()
            if (cursor.moveToFirst()) {
                val count = cursor.getCount()
                if (count > 0) {
                    var i = 0
                    while (true) {
                        val index = i
                        i++
                        cursor.moveToPosition(index)
                        list.add(cursor.getCurrentItem())
                        if (i >= count)
                            break
                    }
                }
            }
            if (list.isNotEmpty()) {
                val context: Context = AppContextHolder.getApplicationContext()
                val jobExecutor = ServiceLocator.getJobExecutor()
                val requestFacade = SuperResolutionFacade(context, jobExecutor)
                val accountUtils = AccountUtils.getInstance()
                val bduss = accountUtils.bduss
                val uid = accountUtils.uid
                // Without both uid and bduss the query is still sent, with an Evidence built from
                // empty strings.
                val evidence = if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty()) {
                    Evidence(uid, bduss)
                } else {
                    Evidence("", "")
                }
                requestFacade.querySuperResolution(evidence, list)
            }
            // The path is recorded only when the cursor had rows, so an empty load will query
            // again next time.
            QuerySuperResolutionJob.recordRun(path)
        }
    }

}
