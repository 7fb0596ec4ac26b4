/*
 * Walks back through the directory history. It pops entries up to a target path, destroys the
 * loaders of the states it leaves and makes the entry it reaches the current state, with the
 * loading flag raised while it works.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import androidx.loader.app.LoaderManager
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PopAndDestroyHistoryUseCase")
class PopAndDestroyHistoryUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        "viemodel:${viewModel.hashCode()}, listDirectoryHistory size:${viewModel.currentStack.size}".d()
        // An empty stack fails before the loading flag is touched.
        if (viewModel.currentStack.empty()) {
            return false
        }
        viewModel.loadingLiveData.value = true
        // Without target_path, the target is the top entry's path, so exactly one entry is popped.
        val targetPath = params["target_path"] ?: viewModel.currentStack.peek().getPath()
        val currentState = viewModel.stateLiveData.value
        // The current state's loader goes first. Each entry that is popped and passed over has its
        // loader destroyed on the next turn, while the entry reached keeps its own. Example: with
        // stack A, B, C and target B, the loaders of the current state and of C are destroyed and
        // B becomes current.
        var loaderID = currentState?.extras()?.get("com.baidu.netdisk.EXTRA_LOADER_ID") as? Int
        // pop until the target path (or the last entry) is reached, destroying the loaders passed on the way
        while (!viewModel.currentStack.empty()) {
            if (loaderID != null) {
                LoaderManager.getInstance(viewModel.lifecycleOwner).destroyLoader(loaderID)
            }
            val state = viewModel.currentStack.pop()
            // If no entry matches the target, the last remaining entry becomes current.
            if (targetPath == state.getPath() || viewModel.currentStack.isEmpty()) {
                viewModel.stateLiveData.value = state
                break
            }
            loaderID = state.extras()?.get("com.baidu.netdisk.EXTRA_LOADER_ID") as? Int
        }
        viewModel.loadingLiveData.value = false
        return true
    }
}
