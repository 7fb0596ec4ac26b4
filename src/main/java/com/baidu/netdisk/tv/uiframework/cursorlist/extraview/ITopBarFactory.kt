package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import androidx.fragment.app.Fragment

/**
 * Creates view for top bar.
 */
interface ITopBarFactory<MODEL> {
    /**
     * Creates [ITopBarView] with the given information, or null if this factory doesn't handle it.
     *
     * @param topBar The information for view creation.
     * @see CursorExtraItem
     */
    fun createView(topBar: CursorExtraItem<MODEL>, fragment: Fragment): ITopBarView<Any, CursorExtraItem<Any>>?
}
