package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Creates view for bottom bar.
 */
interface IBottomBarFactory<MODEL> {
    /**
     * Creates the bottom bar view with the given information, or null if this factory doesn't handle it.
     *
     * @param bottomBar The information for view creation.
     * @see BottomBar
     */
    fun createView(bottomBar: BottomBar<MODEL>, fragment: Fragment): View?
}
