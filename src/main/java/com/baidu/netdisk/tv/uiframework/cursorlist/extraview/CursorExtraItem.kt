/*
 * Base for an extra list item tied to a cursor list view model and identified by its type string.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

abstract class CursorExtraItem<MODEL>(
    private val viewModel: CursorListViewModel<MODEL>
) {

    abstract fun getType(): String
}
