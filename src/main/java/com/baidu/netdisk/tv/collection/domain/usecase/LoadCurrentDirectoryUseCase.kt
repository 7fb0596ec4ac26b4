/*
 * Binds the view model to a live directory cursor. Each execute asks DirectoryListRepository for a
 * LiveData tied to the current list state. Every cursor that LiveData emits is passed to the view
 * model as a path and cursor pair, and then the state is told loading finished. The use case keeps
 * the last LiveData, so a repeated execute detaches the old observers before attaching new ones.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import androidx.lifecycle.LiveData
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.db.cursor.IThumbUrlGetable
import com.baidu.netdisk.tv.collection.repository.DirectoryListRepository
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListAction
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("LoadCurrentDirectoryUseCase")
internal class LoadCurrentDirectoryUseCase() : CursorListUseCase<CursorListViewModel<CloudFile>>() {

        private val directoryRepository = DirectoryListRepository()
        /**
         * Holds the LiveData from the latest execute; it is replaced on each call, so only one
         * source feeds the view model.
         */
        private var directoryData: LiveData<CloudFileCursor<CloudFile>?>? = null

        private var thumbUrlGetter: IThumbUrlGetable? = null

        override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
            // Without a state there is no uri or loader arguments to load from, so the step
            // reports failure.
            val directoryListState = viewModel.stateLiveData.value
            if (directoryListState == null) {
                return false
            }
            // Removing observers first stops an earlier directory's cursor from still writing into
            // the view model after a new load starts.
            directoryData?.removeObservers(viewModel.lifecycleOwner)
            directoryData =
                directoryRepository.observeDirectory(viewModel.lifecycleOwner, directoryListState, thumbUrlGetter)
            directoryData?.observe(viewModel.lifecycleOwner) { data ->
                observeChange(directoryListState, viewModel, data)
            }

            return true
        }

        private fun observeChange(
            directoryListState: CursorListState<CloudFile>,
            viewModel: CursorListViewModel<CloudFile>,
            data: CloudFileCursor<CloudFile>?
        ) {
            d("change:${data?.count}, uri:${directoryListState.uri}")
            viewModel.currentCursorLiveData.value = Pair(directoryListState.getCurrentPath(), data)
            viewModel.currentCursorLiveData.value = Pair(directoryListState.getCurrentPath(), data)
            // Dispatching loadFinished after the cursor is published lets the state react once the
            // new data is already visible.
            directoryListState.dispatch(CursorListAction.loadFinished())
        }
    }
