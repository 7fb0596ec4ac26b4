/*
 * Declares a header item of type "refresh_header"; calling its refresh makes the view model reload
 * with refresh(true).
 */
package com.baidu.netdisk.tv.filelist.domain.headerfooter

import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class RefreshHeader(viewModel: CursorListViewModel<Any>) : CursorExtraView<Any>(viewModel) {
    override fun getType(): String = "refresh_header"

    fun refresh(){
        viewModel.refresh(true)
    }
}
