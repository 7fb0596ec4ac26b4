/*
 * Destroys the loader recorded in every history stack entry through the lifecycle owner's
 * LoaderManager, and always passes.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import androidx.loader.app.LoaderManager
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class DestroyAllLoadersUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        val loaderManager = LoaderManager.getInstance(viewModel.lifecycleOwner)
        viewModel.currentStack.forEach {
            // Null entries, missing extras and ids that are not Int are skipped. The entries stay
            // on the stack.
            val loaderID = it?.extras()?.get("com.baidu.netdisk.EXTRA_LOADER_ID") as? Int
            if (loaderID != null) {
                loaderManager.destroyLoader(loaderID)
            }
        }
        return true
    }
}
