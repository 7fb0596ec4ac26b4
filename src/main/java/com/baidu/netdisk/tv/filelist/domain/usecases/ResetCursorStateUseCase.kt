/*
 * Clears the list state's filter when that filter reports a change, returning true only when it
 * did so; with no state or an unchanged filter it returns false.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

/**
 * 如果有过滤状态，则重置过滤状态
 */
class ResetCursorStateUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        val currentState = viewModel.stateLiveData.value ?: return false
        if (currentState.filter().hasChanged()) {
            //过滤条件重置为null
            currentState.setFilter(null)
            // Assigning the same state object back makes LiveData notify observers of the cleared
            // filter.
            viewModel.stateLiveData.value = currentState
            return true
        }
        return false
    }
}
