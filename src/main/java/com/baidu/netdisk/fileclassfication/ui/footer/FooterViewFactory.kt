/*
 * Turns a list extra view into a FooterView only when it is a RefreshFooter whose type is
 * "refresh_footer". Any other header or type string yields null, which the caller must handle.
 */
package com.baidu.netdisk.fileclassfication.ui.footer

import androidx.fragment.app.Fragment
import com.baidu.netdisk.fileclassfication.domain.refresh.RefreshFooter
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderViewFactory

class FooterViewFactory : IListHeaderViewFactory<Any> {
    override fun createView(
        header: CursorExtraView<Any>,
        fragment: Fragment
    ): IListHeaderView<Any, CursorExtraView<Any>>? {
        // Checked first, so a fragment without an activity yields null even for a matching header.
        val act = fragment.activity ?: return null
        return (header as? RefreshFooter)?.takeIf { it.getType() == "refresh_footer" }?.let {
            FooterView(it, act) as? IListHeaderView<Any, CursorExtraView<Any>>
        }
    }

}
