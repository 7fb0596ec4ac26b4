/*
 * Describes the directory the collection list shows, on top of the shared cursor-list state. It
 * decides root by path and exposes a non-null path for pairing with cursors. It turns off sorting,
 * multi-select and checkable items.
 */
package com.baidu.netdisk.tv.collection.domain

import android.net.Uri
import android.os.Bundle
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.sort.config.ISortConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorChangeListener
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState

internal class CollectionDirectoryState(
    currentFile: CloudFile,
    loaderArgs: Bundle,
    uri: Uri,
    category: Int,
    sortConfig: ISortConfig,
    listFilter: CursorListFilter,
    cursorChangeListener: CursorChangeListener<CloudFile, *>?
) : CursorListState<CloudFile>(
    currentFile, loaderArgs, uri, category, sortConfig,
    listFilter, cursorChangeListener
) {

    /**
     * Root is decided only by an exact "/" path, so a null path or any other string counts as not
     * root.
     */
    override fun isRootDir(): Boolean {
        return "/" == currentDir.path
    }

    /**
     * A null path becomes an empty string, so callers that pair the path with a cursor never
     * receive null.
     */
    override fun getCurrentPath(): String {
        return if (currentDir.path != null) currentDir.path else ""
    }

    override fun supportsSort(): Boolean {
        return false
    }

    override fun supportsMultiSelect(): Boolean {
        return false
    }

    override fun getLayoutType(): Int {
        return 1
    }

    override fun isCheckable(): Boolean {
        return false
    }

    private var cachedFirstIndex = -1
    private var cachedLastIndex = -1
}
