package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

/**
 * Passes in every case; when selection is off it changes nothing.
 */
class ReconcileSelectionUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        if (!viewModel.isSelectionEnabled()) {
            return true
        }
        val count = viewModel.cursorPair().value?.second?.count ?: 0
        // An empty or missing list shows the empty view and leaves the selection as it is.
        if (count == 0) {
            viewModel.showEmptyList()
        } else {
            // in selection mode 3 an empty selection resets the mode
            if (viewModel.flags().selectionMode().value == 3) {
                // Stops after the reset, so no positions are filtered.
                if (viewModel.flags().selectedPositions().value.isNullOrEmpty()) {
                    viewModel.resetSelectionMode()
                    return true
                }
            }
            // drop selected positions that are past the end of the list
            var selectedPositions = viewModel.flags().selectedPositions().value
            // Example: with count 3, {0, 2, 5} becomes {0, 2}; a null selection stays null.
            selectedPositions = selectedPositions?.filter {
                it < count
            }?.toSet()
            viewModel.flags().selectedPositions().value = selectedPositions
        }
        return true
    }
}
