/*
 * Publishes a cursor supplied by the caller as the search root's content.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ExtraCursorUseCase : CursorListUseCase<CursorListViewModel<CloudFile>>() {
    override fun execute(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any>
    ): Boolean {
        // Returns false when EXTRA_CURSOR is missing or is not a CloudFileCursor.
        val extraCursor = params["EXTRA_CURSOR"] as? CloudFileCursor<CloudFile>
        if (extraCursor == null) {
            return false
        }
        viewModel.loadingLiveData.value = true
        val cursorListState = viewModel.stateLiveData.value
        // The cursor is published only for category 0 at SEARCH_ROOT_PATH; it is also kept in
        // currentCursor, which LoadCurrentDirectoryUseCase republishes for that path. Otherwise it
        // is dropped, but the call still returns true.
        if (cursorListState != null && cursorListState.getCategory() == 0) {
            if ("SEARCH_ROOT_PATH" == cursorListState.currentDir?.path) {
                viewModel.currentCursorLiveData.value = Pair("SEARCH_ROOT_PATH", extraCursor)
                viewModel.currentCursor = extraCursor
            }
        }
        viewModel.loadingLiveData.value = false
        return true
    }
}
