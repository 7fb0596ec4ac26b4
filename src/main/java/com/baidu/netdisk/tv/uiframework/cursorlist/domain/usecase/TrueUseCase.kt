/*
 * Ignores the view model and params and always passes.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain.usecase

import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2

class TrueUseCase: CursorListUseCase2<Any>() {

    override fun check(viewModel: Any, params: Map<String, Any>): Boolean = true
}
