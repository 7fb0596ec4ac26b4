/*
 * Implements ITopBarFactory for items of any type, but createView returns null for every item and
 * fragment, so no top-bar view ever comes from this factory.
 */
package com.baidu.netdisk.tv.search.ui.topbar

import androidx.fragment.app.Fragment
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarFactory
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ITopBarView

class FilePathTopBarFactory : ITopBarFactory<@JvmSuppressWildcards Any> {

    // No top bar view is provided
    override fun createView(
        topBar: CursorExtraItem<Any>,
        fragment: Fragment,
    ): ITopBarView<Any, CursorExtraItem<Any>>? = null
}
