/*
 * Footer for a cursor list that can flag the view model for a reload and tells a caller whether
 * the current state is the root directory.
 */
package com.baidu.netdisk.fileclassfication.domain.refresh

import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class RefreshFooter(viewModel: CursorListViewModel<Any>) : CursorExtraView<Any>(viewModel) {
    override fun getType() = "refresh_footer"

    fun reloadData() {
        viewModel.refreshLiveData.value = true
    }

    /**
     * Returns 0 when the view model has no internal state.
     */
    fun getClassificationType() : Int {
        var type = 0
        viewModel.internalState?.let {
            type = it.getInt("extra_classification_type")
        }
        return type
    }

    fun observeRefresh(lifecycleOwner: LifecycleOwner, refresh: (Boolean) -> Unit) {
        viewModel.stateLiveData.observe(lifecycleOwner) {
            dispatchRefresh(refresh, it ?: return@observe)
        }
    }

    /**
     * Passes isRootDir() unchanged, so the callback gets true at the root and false in
     * subdirectories, the opposite of HistoryPathItem.
     */
    private fun dispatchRefresh(refresh: (Boolean) -> Unit, state: CursorListState<Any>) {
        refresh(state.isRootDir())
    }

}
