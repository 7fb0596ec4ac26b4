/*
 * Appends a RefreshHeader, built around the view model, to the view model's section list of extra
 * views, and always returns true; when no list exists yet it creates one holding just that header.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.tv.filelist.domain.headerfooter.RefreshHeader
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import java.util.LinkedList

class AddHeaderFooterUseCase : CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        val cursorlistExtraViews = viewModel.sectionListLiveData.value
        if (cursorlistExtraViews == null) {
            val views = LinkedList<CursorExtraView<Any>>()
            views.add(RefreshHeader(viewModel))
            viewModel.sectionListLiveData.value = views
        } else {
            // Each call appends one more header; nothing here checks for an existing one.
            cursorlistExtraViews.add(RefreshHeader(viewModel))
            // Assigning the same list back is what makes LiveData notify observers, because
            // appending alone does not.
            viewModel.sectionListLiveData.value = cursorlistExtraViews
        }
        return true
    }

}
