/*
 * Saves the current state on the history stack and records on it the list position and focused
 * index from params.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListAction
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PushHistoryStackUseCase")
class PushHistoryStackUseCase: CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun check(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        "viemodel:${viewModel.hashCode()}, listDirectoryHistory size:${viewModel.currentStack.size}".d()
        // Fails when there is no current state to save.
        val currentState = viewModel.stateLiveData.value ?: return false
        viewModel.let {
            // The same object is pushed and then changed, so the stack entry holds the position
            // and focus set below.
            it.currentStack.push(currentState)
            @Suppress("UNCHECKED_CAST")
            val position = params["list_position"] as? Pair<Int, Int>
            // A missing position, or one whose first value is negative, gets the default; for
            // example, (-1, 5) is replaced by the default position.
            currentState.setPosition(
                if (position == null || position.first < 0) {
                    CursorListAction.defaultPosition()
                } else {
                    position
                }
            )
            val focus = params["list_focus"] as? Int
            // A missing or negative list_focus is stored as 0.
            currentState.setFocus(
                if (focus == null || focus < 0) 0 else focus
            )
        }
        return true
    }
}
