/*
 * Checks that the hosting activity provides the cloud file service. When the current cursor is
 * empty at the root path, it resets the current cursor to the root path with no data.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.app.Activity
import com.baidu.netdisk.cloudfile.manager.CloudFileManager
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class CloudServiceCheckUseCase : CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {

    override fun execute(viewModel: CursorListViewModel<ClassficationAlbum>, params: Map<String, Any>): Boolean {
        // Returns false if the activity is not an OldBaseActivity or has nothing registered under
        // cloud_file_service, and then the loading flag is never touched.
        val cloudFileService = viewModel.activity.getCloudService<CloudFileManager>("cloud_file_service") ?: return false
        viewModel.isDataLoading.value = true
        viewModel.stateLiveData.value?.let {
            // A missing cursor counts as zero rows, so both null and empty cursors go on to the
            // root-path check.
            if ((viewModel.currentCursorLiveData.value?.second?.count ?: 0) == 0) {
                viewModel.stateLiveData.value?.currentDir?.cloudFile?.path?.let {
                    if ("/" == it) {
                        viewModel.currentCursorLiveData.value = Pair("/", null)
                    }
                }
            }
        }
        viewModel.isDataLoading.value = false
        return true
    }

    private fun <T> Activity.getCloudService(name: String) : T? {
        return if (this !is OldBaseActivity) {
            null
        } else {
            this.getService<T>(name)
        }
    }

}
