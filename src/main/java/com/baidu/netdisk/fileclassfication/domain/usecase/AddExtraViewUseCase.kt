/*
 * Appends a refresh footer to the view model's list of extra sections and reposts the list so
 * LiveData observers are notified. If no list has been posted yet, it creates a new one first.
 * Each call adds another footer, so calling it twice leaves two. It always returns true.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import com.baidu.netdisk.fileclassfication.domain.refresh.RefreshFooter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import java.util.LinkedList

class AddExtraViewUseCase : CursorListUseCase2<CursorListViewModel<Any>>() {
    override fun execute(
        viewModel: CursorListViewModel<Any>,
        params: Map<String, Any>
    ): Boolean {
        val extraViews = viewModel.sectionListLiveData.value
        if (extraViews == null) {
            val list = LinkedList<CursorExtraView<Any>>()
            list.add(RefreshFooter(viewModel))
            viewModel.sectionListLiveData.value = list
        } else {
            extraViews.add(RefreshFooter(viewModel))
            viewModel.sectionListLiveData.value = extraViews
        }
        return true
    }
}
