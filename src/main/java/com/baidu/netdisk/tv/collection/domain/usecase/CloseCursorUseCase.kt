/*
 * Closes the view model's current cursor if it is still open and reports the outcome as a Boolean.
 * A missing cursor counts as success. Any Throwable from closing is logged and wrapped as a
 * failure, which maps to false.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

class CloseCursorUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(
        viewModel: CursorListViewModel<CloudFile>,
        params: Map<String, Any>
    ): Boolean {
        // With no cursor there is nothing to release, so the call reports success.
        val cursor = viewModel.currentCursor ?: return true

        val result = try {
            if (!cursor.isClosed) {
                cursor.close()
            }
            success(Unit)
        } catch (throwable: Throwable) {
            // Log the error and keep going; the Either below turns it into false instead of
            // letting it propagate.
            e(throwable)
            failure(throwable)
        }
        return when (result) {
            is Either.Left -> false
            is Either.Right -> true
        }
    }
}
