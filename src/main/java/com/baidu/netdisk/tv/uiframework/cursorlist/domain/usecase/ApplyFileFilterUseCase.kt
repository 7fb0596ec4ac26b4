/*
 * Narrows the current list state with the filter passed under file_filter.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ApplyFileFilterUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        // Fails without changing anything when the filter is missing or of another type, or when
        // there is no current state.
        val filter = params["file_filter"] as? CursorListFilter ?: return false
        val currentState = viewModel.stateLiveData.value ?: return false
        currentState.applyFilter(filter)
        // The same object is assigned back so that LiveData observers hear about the in-place
        // change.
        viewModel.stateLiveData.value = currentState
        return true
    }
}
