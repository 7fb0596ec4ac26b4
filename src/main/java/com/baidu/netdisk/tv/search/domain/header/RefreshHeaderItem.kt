/*
 * Extra list view of type refresh_header whose refresh call asks the view model to reload the
 * list, passing true.
 */
package com.baidu.netdisk.tv.search.domain.header

import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class RefreshHeaderItem(viewModel: CursorListViewModel<Any>) : CursorExtraView<Any>(viewModel) {
    override fun getType(): String {
        return "refresh_header"
    }

    fun refresh() {
        viewModel.refresh(true)
    }
}
