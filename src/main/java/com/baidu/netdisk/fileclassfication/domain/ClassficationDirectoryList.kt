/*
 * Describes a classification album directory as cursor-list state. The directory counts as root
 * only when its cloud file path is exactly "/", and a null path is reported as an empty string.
 * Selection, load-more and the header are all switched off, and the layout type is fixed at 1.
 */
package com.baidu.netdisk.fileclassfication.domain

import android.net.Uri
import android.os.Bundle

import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.sort.config.ISortConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorChangeListener
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState

class ClassficationDirectoryList(
        currentDir: ClassficationAlbum,
        loadParams: Bundle,
        uri: Uri,
        mode: Int,
        sortConfig: ISortConfig,
        listFilter: CursorListFilter,
        changeListener: CursorChangeListener<ClassficationAlbum, *>?
) : CursorListState<ClassficationAlbum>(currentDir, loadParams, uri, mode, sortConfig, listFilter, changeListener) {

    private var selectedIndex: Int = -1

    private var focusedIndex: Int = -1

    /**
     * A null path compares unequal to "/", so it is not treated as root.
     */
    override fun isRootDir(): Boolean =
        "/" == currentDir.cloudFile.path

    override fun getCurrentPath(): String =
        currentDir.cloudFile.path ?: ""

    override fun isSelectable(): Boolean =
        false

    override fun isLoadMore(): Boolean =
        false

    val isHeaderVisible: Boolean
        get() = false

    override fun getLayoutType(): Int =
        1



}
