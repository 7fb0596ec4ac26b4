/*
 * Closes the view model's current cursor if it is still open and turns the outcome into the
 * Boolean result of a use case step.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

class CloseCursorUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        // With no current cursor there is nothing to close, so the elvis at the end yields true.
        return viewModel.currentCursor?.let {
            // Any Throwable from close is caught and wrapped as a failure value instead of
            // escaping execute.
            val result = try {
                if (!it.isClosed) {
                    it.close()
                }
                success(Unit)
            } catch (t: Throwable) {
                t.e()
                failure(t)
            }
            // Left (failure) maps to false and Right (success) to true; an already closed cursor
            // counts as success.
            when (result) {
                is Either.Left -> {
                    false
                }
                is Either.Right -> {
                    true
                }
            }
        } ?: true
    }
}
