/*
 * Brings the selection in line with the current cursor. It flags an empty list, exits edit mode
 * when selection state 3 has nothing selected, and drops selected indexes beyond the item count.
 * Every path passes.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ReconcileSelectionUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        // When selection is disabled, nothing changes.
        if (!viewModel.isSelectionEnabled()) {
            return true
        }
        // A missing cursor counts as zero items.
        val count = viewModel.currentCursorLiveData.value?.second?.count ?: 0
        if (count == 0) {
            // This only sets the flag to true; this method never sets it back to false.
            viewModel.emptyLiveData.value = true
        } else {
            // in selection mode 3 an empty selection resets the mode
            if (viewModel.selectionStore.selectionStateLiveData.value == 3) {
                if (viewModel.selectionStore.selectedIndexes.value.isNullOrEmpty()) {
                    viewModel.exitEditMode()
                    return true
                }
            }
            // drop selected positions that are past the end of the list
            var selectedPositions = viewModel.selectionStore.selectedIndexes.value
            // With a count of 3, the selection {0, 2, 5} becomes {0, 2}. A null selection stays
            // null.
            selectedPositions = selectedPositions?.filter {
                it < count
            }?.toSet()
            viewModel.selectionStore.selectedIndexes.value = selectedPositions
        }
        return true
    }
}
