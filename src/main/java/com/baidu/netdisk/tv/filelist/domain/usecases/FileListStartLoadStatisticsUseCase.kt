/*
 * Sends one fixed UBC display event marking that file list loading started; it ignores the view
 * model and params and always returns true.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.UBCStatistics

/**
 * UBC打点：文件加载开始打点实现
 */
class FileListStartLoadStatisticsUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        UBCStatistics.sendEventWithExtra("6125", "home", "display", "first_page",
                "file_list_start_load", null, null)
        return true
    }
}
