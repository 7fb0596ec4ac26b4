/*
 * Builds the header view for a cursor list. When the fragment has an activity and the header's
 * type is "refresh_header", it casts the header to RefreshHeader and wraps it in a
 * RefreshHeaderView; in every other case it returns null.
 */
package com.baidu.netdisk.tv.filelist.ui.refreshheader

import androidx.fragment.app.Fragment
import com.baidu.netdisk.tv.filelist.domain.headerfooter.RefreshHeader
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderViewFactory

class HeaderViewFactory : IListHeaderViewFactory<Any> {
    override fun createView(
        header: CursorExtraView<Any>,
        fragment: Fragment
    ): IListHeaderView<Any, CursorExtraView<Any>>? {
        return fragment.activity?.let {
            if (header.getType() == "refresh_header") {
                RefreshHeaderView(header as RefreshHeader, it) as IListHeaderView<Any, CursorExtraView<Any>>
            } else {
                null
            }
        }
    }

}
