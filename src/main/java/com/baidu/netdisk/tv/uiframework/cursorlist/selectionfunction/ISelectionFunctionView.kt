/*
 * A view bound to a presenter, given the item list, refreshed on selection changes, and shown or
 * hidden.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction

import android.view.View

/**
 * 选择功能入口
 */
interface ISelectionFunctionView<MODEL> {

    fun bindPresenter(presenter: ISelectionFunctionPresenter<MODEL>)

    fun getView(): View

    fun setItems(items: List<MODEL>)
    fun refreshSelection()

    fun show()
    fun hide()
}
