/*
 * Adds a history-path header to the list's extra section views. It copies the current section map,
 * adds one entry and publishes the new map, so observers receive a fresh object instead of a
 * changed one.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.filelist.domain.headerfooter.HistoryPathHeader
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class AddHistoryPathUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {

        val extraViews = viewModel.sectionContentDataMap.value ?: mapOf()

        // A LinkedHashMap keeps the existing sections in their order and appends the new key last;
        // if "history_path" is already present it is replaced in place.
        val map = linkedMapOf<String,CursorExtraItem<CloudFile>>()

        map.putAll(extraViews)

        map["history_path"] = HistoryPathHeader(viewModel)

        viewModel.sectionContentDataMap.value = map

        return true
    }
}
