/*
 * Closes the view model's current cursor if it is still open, and reports the outcome as a
 * Boolean. It returns true when there is no cursor, when the cursor was already closed or when
 * closing worked, and false when closing threw.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

/**
 * 关闭游标
 */
class CloseCursorUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        val result = viewModel.currentCursor?.let {
            // Any Throwable from close is logged and wrapped as a failure instead of propagating,
            // so the caller only sees false.
            val cursorTry = try {
                if (!it.isClosed) {
                    it.close()
                }
                success(Unit)
            } catch (throwable: Throwable) {
                throwable.e()
                failure(throwable)
            }
            when (cursorTry) {
                is Either.Left -> {
                    false
                }
                is Either.Right -> {
                    true
                }
            }
        } ?: true

        return result
    }

}
