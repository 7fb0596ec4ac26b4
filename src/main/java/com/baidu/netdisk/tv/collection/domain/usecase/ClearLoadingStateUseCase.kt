/*
 * Provides a step that turns the view model's loading flag off and always reports success, so it
 * can close a load sequence whatever ran before.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

/**
 * 清理加载状态
 */
internal class ClearLoadingStateUseCase() : CursorListUseCase<CursorListViewModel<Any>>() {

        override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
            viewModel.loadingLiveData.value = false
            return true
        }
    }
