/*
 * Empties the view model's current section list in place, without posting a new value, and does
 * nothing when none is set; it always reports success.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ClearItemsUseCase : CursorListUseCase<CursorListViewModel<CloudFile>>() {
    override fun execute(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any>
    ): Boolean {
        viewModel.sectionListLiveData.value?.clear()
        return true
    }
}
