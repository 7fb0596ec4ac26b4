/*
 * Acts once on an app config flag: when key_refresh_filelist is set, it clears the flag and
 * refreshes the list. It always passes.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ListRefreshUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        if (AppConfig.getInstance().getBoolean("key_refresh_filelist")) {
            // The flag is cleared before refresh, so a later run does not refresh again for the
            // same request.
            AppConfig.getInstance().putBoolean("key_refresh_filelist", false)
            viewModel.refresh(false)
        }
        return true
    }
}
