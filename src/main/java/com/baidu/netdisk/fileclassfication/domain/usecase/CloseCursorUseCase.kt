/*
 * Closes the view model's current cursor if it is still open. The outcome is wrapped in an Either,
 * so a thrown error is logged and reported as false instead of propagating. A missing cursor, or
 * one that is already closed, counts as success and returns true.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

class CloseCursorUseCase : CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    override fun execute(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        params: Map<String, Any>
    ): Boolean {
        val cursor = viewModel.currentCursor ?: return true
        val result: Either<Throwable, Unit> = try {
            if (!cursor.isClosed) cursor.close()
            success(Unit)
        } catch (error: Throwable) {
            e(error)
            failure(error)
        }
        // Left carries the caught error and maps to false; Right means the close finished without
        // throwing.
        return when (result) {
            is Either.Left -> false
            is Either.Right -> true
        }
    }
}
