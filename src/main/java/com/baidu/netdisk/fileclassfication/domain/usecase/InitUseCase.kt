/*
 * Marks the view model as past its first cursor state and always reports success.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("InitUseCase")
class InitUseCase : CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        d("realExecute")
        // Clearing this flag is the use case's only effect on the view model; the log line just
        // records that it ran.
        viewModel.isFirstCursorState = false
        return true
    }

}
