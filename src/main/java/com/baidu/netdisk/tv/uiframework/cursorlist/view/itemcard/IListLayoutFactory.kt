/*
 * Maps a view type to a ListSetup, or null when unknown, and lists span counts.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard

import com.baidu.netdisk.tv.uiframework.cursorlist.view.ListSetup

interface IListLayoutFactory<MODEL> {

    fun getLayout(viewType: Int): ListSetup<MODEL>?

    fun getSpanCounts(): List<Int>
}
