/*
 * Shows the root file list straight from the cloud file manager's cache. When the list state has
 * status 0 and its current file is "/", the cached root cursor is published as the current cursor
 * and passed to onCursorLoaded. The loading flag is raised around this step.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.app.Activity
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.manager.CloudFileManager
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class OpenRootDirectoryUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {

        // Returns false when the activity is not an OldBaseActivity or getService yields null.
        val cloudFileManager  =  viewModel.activity.getService2<CloudFileManager>("cloud_file_service")
                ?: return false

        viewModel.loadingLiveData.value = true

        if (viewModel.stateLiveData.value?.status() == 0
                && viewModel.stateLiveData.value?.currentFile()?.path == "/") {

            viewModel.currentCursorLiveData.value = Pair<String, CloudFileCursor<CloudFile>?>("/", cloudFileManager.rootFileListCache)

            viewModel.onCursorLoaded(cloudFileManager.rootFileListCache)

        }

        // Reset to false whether or not the cache was used.
        viewModel.loadingLiveData.value = false

        return true
    }

    private fun <T> Activity.getService2(key: String): T? {
        if (this !is OldBaseActivity) {
            return null
        }
        return getService(key)
    }
}
