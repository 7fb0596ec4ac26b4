/*
 * Adds a "history_path" extra item to the view model's section map by copying the current entries
 * into a new LinkedHashMap, putting a HistoryPathItem under that key, and publishing the new map
 * back to sectionContentDataMap.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import com.baidu.netdisk.fileclassfication.domain.history.HistoryPathItem
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import java.util.LinkedHashMap

class HistoryPathUseCase : CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    override fun execute(viewModel: CursorListViewModel<ClassficationAlbum>, params: Map<String, Any>): Boolean {
        val oldExtraViews = viewModel.sectionContentDataMap.value
        // Copying keeps the existing entries and their insertion order, and a repeat call
        // overwrites the same key, so only one history item remains.
        val extraViews = LinkedHashMap<String, CursorExtraItem<ClassficationAlbum>>()
        oldExtraViews?.let { extraViews.putAll(it) }
        extraViews["history_path"] = HistoryPathItem(viewModel)
        viewModel.sectionContentDataMap.value = extraViews
        return true
    }
}
