/*
 * Base for a list header that holds its list's view model; its type string is the key for
 * ListHeaderContainer caches.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

abstract class CursorExtraView<MODEL>(
    protected val viewModel: CursorListViewModel<MODEL>
) {

    abstract fun getType(): String

    open fun isLayoutAdaptive() = false

    /**
     * When false, ListHeaderContainer never reuses a cached view of this type and evicts any view
     * already stored for it.
     */
    open val isCacheable: Boolean
        get() = true
}
