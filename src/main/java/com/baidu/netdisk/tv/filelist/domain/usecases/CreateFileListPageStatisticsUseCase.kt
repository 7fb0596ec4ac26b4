/*
 * Sends one fixed UBC display event for file list page creation; it reads nothing from the view
 * model or params and always returns true.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.UBCStatistics

/**
 * UBC打点：创建文件列表页面的打点实现
 */
class CreateFileListPageStatisticsUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        UBCStatistics.sendEventWithExtra("6125", "home", "display", "first_page",
                "create_file_list_page", null, null)
        return true
    }
}
