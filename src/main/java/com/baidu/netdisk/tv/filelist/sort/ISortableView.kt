/*
 * Lets a view receive a sort type and an order to apply.
 */
package com.baidu.netdisk.tv.filelist.sort

interface ISortableView {
    fun applySort(sortType: Int, order: Int)
}
