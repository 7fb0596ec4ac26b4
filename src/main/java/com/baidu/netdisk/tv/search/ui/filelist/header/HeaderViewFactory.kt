/*
 * Turns a list header description into a view: only a header whose type is "refresh_header" and
 * which is a RefreshHeaderItem gets a RefreshHeaderView, and every other case yields null.
 */
package com.baidu.netdisk.tv.search.ui.filelist.header

import androidx.fragment.app.Fragment
import com.baidu.netdisk.tv.search.domain.header.RefreshHeaderItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderViewFactory

class HeaderViewFactory : IListHeaderViewFactory<Any> {
    override fun createView(
        header: CursorExtraView<Any>,
        fragment: Fragment
    ): IListHeaderView<Any, CursorExtraView<Any>>? {
        // A fragment with no activity has no context to build a view in, so no header view is
        // created.
        val activity = fragment.activity ?: return null
        @Suppress("UNCHECKED_CAST")
        return when (header.getType()) {
            "refresh_header" -> if (header is RefreshHeaderItem) RefreshHeaderView(
                header,
                activity
            ) else null
            else -> null
        } as? IListHeaderView<Any, CursorExtraView<Any>>


    }
}
