/*
 * Does nothing and reports success, for places where a CursorListUseCase2 is required but no
 * action should run.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class NoOpUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {return true}

}
