/*
 * Applies a sort picked in the popup by persisting type and order to the config, refreshing the
 * owning item's list, closing the popup without using its Boolean result, and then reporting the
 * choice.
 */
package com.baidu.netdisk.fileclassfication.domain.history

import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.filelist.sort.ISortableView
import com.baidu.netdisk.tv.filelist.sort.report

class SortListener(private val sortConfig: PersistentSortConfig, private val historyItem: HistoryPathItem, private val closeFunction: () -> Boolean) : ISortableView {

    override fun applySort(sortType: Int, sortOrder: Int) {
        sortConfig.setSortType(sortType)
        sortConfig.setSortOrder(sortOrder)
        historyItem.cursorViewModel.refresh()
        closeFunction()
        report(sortType, sortOrder)
    }

}
