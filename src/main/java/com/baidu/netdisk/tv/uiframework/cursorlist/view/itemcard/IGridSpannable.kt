/*
 * Lets an item type choose its own place in a GridLayoutManager. The type is given the change
 * listener, the column count, the item index and the cursor it reads from.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard

import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList

interface IGridSpannable<MODEL> {

    /**
     * 获取这个类型item在GridLayoutManager中占用的span数
     */
    fun getSpanSize(listener: CursorList.CursorChangeListener<MODEL, *>, columeCount: Int, index: Int, cursor: CloudFileCursor<MODEL>): Int

    /**
     * 获取这个类型在GridLayoutManager中的index
     */
    fun getSpanIndex(listener: CursorList.CursorChangeListener<MODEL, *>, columeCount: Int, index: Int, cursor: CloudFileCursor<MODEL>): Int
}
