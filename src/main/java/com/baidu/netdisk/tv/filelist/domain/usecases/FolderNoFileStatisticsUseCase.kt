/*
 * Sends the UBC folder_nofile event only when the state is the root directory and its cursor has
 * exactly zero rows; it returns true whether or not the event fires.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.UBCStatistics

/**
 * UBC打点：空目录
 */
class FolderNoFileStatisticsUseCase: CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {

        // A missing state or cursor fails these checks, so nothing is sent.
        if (viewModel.stateLiveData.value?.isRootDir() == true
                && viewModel.currentCursorLiveData.value?.second?.count == 0) {
            //在根目录没有文件的情况下的打点
            UBCStatistics.sendEvent("3777", "home", "", "folder", "folder_nofile", "")
        }
        return true
    }
}
