/*
 * Resets the list's selection to the default position when a different row is selected, then
 * reposts the state so observers redraw. It returns true only when a selection was actually
 * cleared. It returns false when no list state exists or the selection was already at the default
 * position.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ClearSelectionUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {
    override fun execute(
        viewModel: CursorListViewModel<CloudFile>,
        params: Map<String, Any>
    ): Boolean {
        var clear = false
        val list = viewModel.stateLiveData.value ?: return clear
        if (list.selectedIndex() != CursorList.CursorListAction.defaultPosition()) {
            list.setPosition(CursorList.CursorListAction.defaultPosition())
            viewModel.stateLiveData.value = list
            clear = true
        }
        return clear
    }
}
