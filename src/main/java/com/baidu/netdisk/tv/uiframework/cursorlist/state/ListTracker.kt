/*
 * Receives list events: item clicks with index and path, opening, closing, refreshing, paging,
 * sorting and bulk actions, plus a reset.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.state

class ListTracker {

    fun onItemClick(index: Int, path: String, b: Boolean) {
    }

    fun onOpen() {
    }

    fun onClose() {
    }

    fun onRefresh() {
    }

    fun onLoadMore() {
    }

    fun onSort() {
    }

    fun onSelectAll() {
    }

    fun onDelete() {
    }

    fun onShare() {
    }

    fun onDownload() {
    }

    fun reset() {
    }
}
