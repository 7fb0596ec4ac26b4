/*
 * List state for search results: it treats the directory whose path is SEARCH_ROOT_PATH as the
 * root and shows results in a single column with no paging and no selection.
 */
package com.baidu.netdisk.tv.search.domain

import android.net.Uri
import android.os.Bundle
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.sort.config.ISortConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorChangeListener

class SearchDirectory(
        currentDir: CloudFile,
        loadParams: Bundle,
        uri: Uri,
        sortType: Int,
        sortConfig: ISortConfig,
        listFilter: CursorListFilter,
        cursorChangeListener:
        CursorChangeListener<CloudFile, *>?
) : CursorListState<CloudFile>(
        currentDir,
        loadParams,
        uri,
        sortType,
        sortConfig,
        listFilter,
        cursorChangeListener) {

    private var cachedStart: Int = -1
    private var cachedEnd: Int = -1

    /**
     * True only when the current directory's path equals SEARCH_ROOT_PATH; the use cases compare
     * getPath with the same constant.
     */
    override fun isRootDir(): Boolean {
        return "SEARCH_ROOT_PATH" == currentDir.path
    }

    /**
     * Returns the directory path, or an empty string when it is null, so callers can compare it
     * without null checks.
     */
    override fun getPath(): String {
        return currentDir.path?.let {
            it
        } ?: run {
            ""
        }
    }

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun isSelectable(): Boolean {
        return false
    }

    override fun isMultiSelectable(): Boolean {
        return false
    }

    override fun getSpanCount(): Int {
        return 1
    }
}
