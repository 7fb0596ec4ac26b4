/*
 * Sends the fixed UBC event folder_display; it uses neither the view model nor params and always
 * returns true.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.UBCStatistics

/**
 * UBC打点：目录展示
 */
class FolderDisplayStatisticsUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        UBCStatistics.sendEvent("3777", "home", "", "folder", "folder_display", "")
        return true
    }
}
