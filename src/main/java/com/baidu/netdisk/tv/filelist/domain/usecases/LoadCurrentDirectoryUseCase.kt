/*
 * Loads the current directory's files into the list. execute asks the repository for a cursor
 * LiveData tied to the list state and observes it. Each emitted cursor is published with its path,
 * restores the scroll index, marks loading finished and triggers a super-resolution query over the
 * loaded files. The previous LiveData is kept in a field so its observers can be removed before
 * the next load.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.db.cursor.IThumbUrlGetable
import com.baidu.netdisk.executor.job.JobExecutor
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.filelist.directory.DirectoryListRepository
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListAction
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.video.SuperResolutionFacade
import com.baidu.netdisk.tv.video.job.QuerySuperResolutionJob
import com.torsavio.kotlin.extension.d

class LoadCurrentDirectoryUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    private val fileLoader = DirectoryListRepository()

    /**
     * Last observed LiveData, replaced at the end of each execute.
     */
    private var cursorLiveData: LiveData<CloudFileCursor<CloudFile>?>? = null

    /**
     * Created on the first load of a shared-to-me root or subdirectory and then passed on every
     * later load, including ordinary directories.
     */
    private var thumbUrlGetable : IThumbUrlGetable? = null

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {

        val state = viewModel.stateLiveData.value ?: return false

        // Detaches the previous directory's observer so an old cursor cannot overwrite the new
        // one.
        cursorLiveData?.removeObservers(viewModel.lifecycleOwner)

        val isSharedToMeRootAndSubDirectory = viewModel.stateLiveData.value?.currentFile()?.isSharedToMeRootAndSubDirectory ?: false

        if (isSharedToMeRootAndSubDirectory && thumbUrlGetable == null){
            // The callback clears the remembered focus position whenever the loader invokes it.
            thumbUrlGetable  = IThumbUrlGetable{
                // 清空上次的焦点位置
                viewModel.focusPositionLiveData.value = -1
            }
        }

        val liveData = fileLoader.observeFiles(viewModel.lifecycleOwner, state, thumbUrlGetable )

        liveData.observe(viewModel.lifecycleOwner, { cursor ->

            viewModel.currentCursorLiveData.value = Pair( state.currentPath(), cursor)

            // This runs inside the observer, so every cursor emission resets the scroll to the
            // state's selected index.
            viewModel.scrollLiveData.value = state.selectedIndex()

            state.dispatch(CursorListAction.loadFinished())

            d("loadfinish" , "FileListFragment")

            // Preloading is best effort: a failure is only logged and does not undo the cursor
            // already published above.
            try {

                sendPreloadTask(viewModel,cursor)

            } catch (ex: Exception) {

                Logger2.e("LoadCurrentDirectoryUseCase", ex.message, ex)
            }

        })

        cursorLiveData = liveData

        return true
    }

    private fun sendPreloadTask(viewModel: CursorListViewModel<CloudFile>, cursor: CloudFileCursor<CloudFile>?) {

        val path = viewModel.stateLiveData.value?.currentPath()

        // Returns early when this path was recorded recently or the cursor is null or empty; in
        // that case recordRun is not reached.
        if (QuerySuperResolutionJob.isRecentlyRun(path) || cursor == null || cursor.count <= 0) {
            return
        }

        val list  = mutableListOf<CloudFile>()

        // Walks every row by absolute position. For example, count 3 reads rows 0, 1 and 2 and
        // leaves the shared cursor on the last row.
        val query = cursor.moveToFirst()

        if (query) {

            val count: Int = cursor.count
            var i = 0
            if (count > 0) {
                do {
                    cursor.moveToPosition(i++)
                    val item = cursor.currentItem
                    list.add(item)
                } while (i < count)
            }
        }

        if (list.isNotEmpty()) {

            val context: Context = AppContextHolder.getApplicationContext()
            val accountRepo: JobExecutor = ServiceLocator.getJobExecutor()
            val superResolutionFacade = SuperResolutionFacade(context, accountRepo)

            val utils = AccountUtils.getInstance()
            // Both uid and bduss must be non-empty; otherwise an Evidence with empty strings is
            // sent.
            val evidence = if (!TextUtils.isEmpty(utils.uid) && !TextUtils.isEmpty(utils.bduss)) {
                Evidence(utils.uid, utils.bduss)
            } else {
                Evidence("", "")
            }

            superResolutionFacade.querySuperResolution(evidence, ArrayList(list))

        }

        // Recorded even when no files were collected, so isRecentlyRun can suppress repeat queries
        // for this path.
        QuerySuperResolutionJob.recordRun(path)
    }

}
