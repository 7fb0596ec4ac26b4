package com.baidu.netdisk.tv.uiframework.cursorlist.domain

import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList

/**
 * Change listener of a cloud file list state.
 */
open class CloudFileListChangeListener<T, C> : CursorList.CursorChangeListener<T, C>()
