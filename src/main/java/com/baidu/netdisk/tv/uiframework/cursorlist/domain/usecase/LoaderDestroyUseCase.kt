/*
 * Destroys only the current state's loader, using the id stored in that state's extras under
 * EXTRA_LOADER_ID.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import androidx.loader.app.LoaderManager
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class LoaderDestroyUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        val currentState = viewModel.stateLiveData.value
        val loaderID = currentState?.extras()?.get("com.baidu.netdisk.EXTRA_LOADER_ID") as? Int
        // Fails when there is no current state or no Int loader id.
        if (loaderID == null) {
            return false
        } else {
            // When the lifecycle owner is detached, no loader is destroyed, yet the check still
            // passes.
            if (!viewModel.lifecycleOwner.isDetached) {
                LoaderManager.getInstance(viewModel.lifecycleOwner).destroyLoader(loaderID)
            }
        }
        return true
    }
}
