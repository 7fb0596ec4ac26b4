/*
 * Chooses the top bar view for a cursor list extra item: an item whose type is "history_path" is
 * cast to HistoryPathHeader and wrapped in HistoryPathTopBarView, and every other type gets null.
 */
package com.baidu.netdisk.tv.filelist.ui.topbar

import androidx.fragment.app.Fragment
import com.baidu.netdisk.tv.filelist.domain.headerfooter.HistoryPathHeader
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarView

/**
 * 历史路径顶置项的UI视图工厂
 */
class HistoryPathTopBarFactory : ITopBarFactory<Any> {

    override fun createView(topBar: CursorExtraItem<Any>, fragment: Fragment): ITopBarView<Any, CursorExtraItem<Any>>? {
        if (topBar.getType() == "history_path") {
            return HistoryPathTopBarView(topBar as HistoryPathHeader) as ITopBarView<Any, CursorExtraItem<Any>>
        }

        return null
    }
}
