package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ScrollToTopUseCase")
class ScrollToTopUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        "ScrollToTopUseCase".d()
        // Fails when selection mode is on, when the list already shows its top (headerLiveData,
        // set from the fragment's scroll; back then goes on to the parent directory) or when the
        // list is empty or missing.
        if (viewModel.isSelectionModeOn() || viewModel.headerLiveData.value == true) {
            return false
        } else if (viewModel.currentCursorLiveData.value?.second?.count ?: 0 == 0) {
            return false
        } else {
            // Scrolls to position (0, 0) and moves focus to the first row.
            viewModel.scrollLiveData.value = 0 to  0
            viewModel.stateLiveData.value?.setFocus(0)
            // A focus index of -1 clears the focus index.
            viewModel.focusPositionLiveData.value = -1
        }
        return true
    }
}
