/*
 * Holds a FileListFragment together with its CursorListViewModel for the same MODEL.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view

import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class FragmentBinder<MODEL>(private val fragment: FileListFragment<MODEL>, private val viewModel: CursorListViewModel<MODEL>)
