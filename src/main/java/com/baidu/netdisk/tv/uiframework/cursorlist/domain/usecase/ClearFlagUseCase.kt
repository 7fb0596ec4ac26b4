/*
 * Turns off the selection store's select mode and always passes, so a composite goes on to its
 * next use case.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ClearFlagUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        viewModel.selectionStore.selectMode.value = false
        return true
    }
}
