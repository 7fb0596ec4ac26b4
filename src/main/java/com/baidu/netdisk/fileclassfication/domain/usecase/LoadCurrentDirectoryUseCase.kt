/*
 * Loads the directory named by the view model's current state through DirectoryListRepository and
 * mirrors every cursor it emits into the view model. Each execute swaps in a new LiveData and
 * detaches the previous one first, so only the latest load feeds the list.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.db.cursor.IThumbUrlGetable
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.fileclassfication.data.DirectoryListRepository
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListAction
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("LoadCurrentDirectoryUseCase")
class LoadCurrentDirectoryUseCase : CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    private val classificationRepository = DirectoryListRepository()
    private var currentData : LiveData<CloudFileCursor<ClassficationAlbum>>? = null
    private var thumbUrlGetter : IThumbUrlGetable? = null

    override fun execute(viewModel: CursorListViewModel<ClassficationAlbum>, params: Map<String, Any>): Boolean {
        // Without a current state nothing is loaded and false is returned.
        val cursorListState = viewModel.stateLiveData.value ?: return false
        val lifecycleOwner = viewModel.lifecycleOwner
        // Drops every observer the lifecycle owner had on the previous load, so results for an
        // older directory cannot overwrite the new one.
        currentData?.apply {
            removeObservers(lifecycleOwner)
        }
        val data = classificationRepository.loadDirectory(lifecycleOwner, cursorListState, thumbUrlGetter)
        data.observe(lifecycleOwner, Observer {
            onDataChanged(viewModel, cursorListState, it)
        })
        currentData = data
        return true
    }

    private fun onDataChanged(viewModel: CursorListViewModel<ClassficationAlbum>, cursorListState: CursorListState<ClassficationAlbum>, cursor: CloudFileCursor<ClassficationAlbum>?) {
        d("change size:${cursor?.count}")
        // The path comes from the state captured when execute ran, not from the state at the time
        // of emission.
        viewModel.currentCursorLiveData.value = Pair(cursorListState.currentPath(), cursor)
        // Null and zero-row cursors both mark the list as empty.
        viewModel.emptyLiveData.value = (cursor?.count ?: 0) == 0
        // loadFinished is dispatched on every emission, including later ones from the same
        // LiveData.
        cursorListState.dispatch(CursorListAction.loadFinished())
    }
}
