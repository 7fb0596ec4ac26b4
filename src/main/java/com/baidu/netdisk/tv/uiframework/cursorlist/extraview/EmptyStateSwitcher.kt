package com.baidu.netdisk.tv.uiframework.cursorlist.extraview

/**
 * Told by the file list which of its pages is showing: the empty page or the normal list.
 */
class EmptyStateSwitcher(
    val showEmpty: () -> Unit,
    val showNormalList: () -> Unit
)
