/*
 * Creates a HistoryPathTopBarView for a top bar item that is a HistoryPathItem with type
 * "history_path". Any other item or type string yields null, which the caller must handle. Unlike
 * the footer factory, this one never reads the fragment.
 */
package com.baidu.netdisk.fileclassfication.ui.topbar

import androidx.fragment.app.Fragment
import com.baidu.netdisk.fileclassfication.domain.history.HistoryPathItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarView

class TopBarViewFactory: ITopBarFactory<Any> {
    override fun createView(
        topBar: CursorExtraItem<Any>,
        fragment: Fragment
    ): ITopBarView<Any, CursorExtraItem<Any>>? {
        return (topBar as? HistoryPathItem)?.takeIf { it.getType() == "history_path" }
            ?.let {
                HistoryPathTopBarView(it) as? ITopBarView<Any, CursorExtraItem<Any>>
            }
    }

}
