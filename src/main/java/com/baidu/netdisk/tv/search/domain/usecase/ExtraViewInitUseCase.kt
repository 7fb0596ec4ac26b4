/*
 * Adds a refresh header as the only extra view of the list, creating the section list at most once
 * per view model.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import com.baidu.netdisk.tv.search.domain.header.RefreshHeaderItem
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import java.util.LinkedList

/**
 * 初始化 List 所需的额外 View
 */
class ExtraViewInitUseCase : CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        // A repeat call finds the list already set and keeps it, so no second header is added;
        // true is returned either way.
        if (viewModel.sectionListLiveData.value == null) {
            val list = LinkedList<CursorExtraView<Any>>()
            list.add(RefreshHeaderItem(viewModel))
            viewModel.sectionListLiveData.value = list
        }
        return true
    }

}
