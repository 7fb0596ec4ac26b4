/*
 * Fills the view model with the cached root file list without a database load. It looks up the
 * cloud file service on the activity. Only when the state's category is 0 and its directory path
 * is "/" does it publish the cache as both the current cursor pair and the current cursor. The
 * loading flag is raised and lowered within the same call.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.app.Activity
import com.baidu.netdisk.cloudfile.manager.CloudFileManager
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

/**
 * 加载根目录
 */
internal class LoadRootDirectoryUseCase() : CursorListUseCase<CursorListViewModel<CloudFile>>() {

        override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
            // If the activity is not an OldBaseActivity, or it has no service under this name, the
            // step returns false before touching the loading flag.
            val cloudFileService: CloudFileManager = findService<CloudFileManager>(
                viewModel.activity,
                "cloud_file_service"
            ) ?: return false
            viewModel.loadingLiveData.value = true
            val directoryListState = viewModel.stateLiveData.value
            if (directoryListState != null && directoryListState.getCategory() == 0) {
                if ("/" == viewModel.stateLiveData.value?.currentDir?.path) {
                    viewModel.currentCursorLiveData.value = Pair("/", cloudFileService.getRootFileListCache())
                    viewModel.currentCursor = cloudFileService.getRootFileListCache()
                }
            }
            viewModel.loadingLiveData.value = false
            return true
        }

        private fun <T> findService(activity: Activity?, name: String?): T? {
            if (activity !is OldBaseActivity) {
                return null
            }
            return activity.getService<T>(name)
        }
    }
