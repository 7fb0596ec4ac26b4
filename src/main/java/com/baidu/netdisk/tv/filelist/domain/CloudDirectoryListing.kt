/*
 * Holds the list state of one cloud directory. It counts as the root when the directory path is
 * "/". It always reports a single column, with no multi-select, no select-all and no editing.
 */
package com.baidu.netdisk.tv.filelist.domain

import android.net.Uri
import android.os.Bundle
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.sort.config.ISortConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CloudFileListChangeListener
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState

/**
 * 云盘目录的列表状态
 */
class CloudDirectoryListing(
    currentDir: CloudFile,
    loadParams: Bundle,
    uri: Uri,
    mode: Int,
    sortConfig: ISortConfig,
    listFilter: CursorListFilter, changeListener: CloudFileListChangeListener<CloudFile, *>?
) : CursorListState<CloudFile>(currentDir, loadParams, uri, mode, sortConfig, listFilter, changeListener) {
    private var focusIndex: Int = -1
    private var anchorIndex: Int = -1

    override fun isRootDir(): Boolean {
        return "/" == currentDir.path
    }

    override fun getPath(): String {
        // A null directory path is reported as an empty string.
        return currentDir.path ?: ""
    }
    override fun isMultiSelect(): Boolean = false
    override fun isSelectAllAllowed(): Boolean = false
    override fun getColumnCount(): Int = 1
    override fun isEditable(): Boolean = false

}
