/*
 * Fills the empty-state view passed in params under "empty_view" with a message and picture, and
 * wires its upload and refresh buttons to the view model. The choice depends on the current
 * cursor's row count and on whether the current directory is the root. A zero-row cursor gets the
 * folder-empty text and shows both buttons, while a non-empty cursor gets the other-empty pair and
 * leaves button visibility unchanged. It returns false when the view or the list state is absent.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.view.View
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkChecker
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.uiframework.widget.EmptyView

class EmptyViewUseCase : CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    override fun execute(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        params: Map<String, Any>
    ): Boolean {
        val emptyView = params["empty_view"] as? EmptyView ?: return false

        val cloudListInfo = viewModel.stateLiveData.value ?: return false
        viewModel.stateLiveData.value?.currentDir ?: return false
        // A missing cursor counts as zero rows, so it takes the folder-empty branch.
        val emptyResources = if ((viewModel.currentCursorLiveData.value?.second?.count ?: 0) == 0) {
            getEmptyResources(viewModel)
        } else {
            getOtherEmptyResources()
        }
        emptyView.setLoadNoData(BaseApplication.mContext.getString(emptyResources.first), emptyResources.second)
        if ((viewModel.currentCursorLiveData.value?.second?.count ?: 0) == 0) {
            emptyView.setUploadText(R.string.empty_folder_upload_file)
            emptyView.setUploadVisibility(View.VISIBLE)
            emptyView.setRefreshVisibility(View.VISIBLE)
        }

        // Listeners are set again on every call, replacing the earlier ones; the clicks call
        // upload and refresh(true) on the view model.
        emptyView.setUploadListener { onUploadClick(viewModel, it) }
        emptyView.setRefreshListener { onRefreshClick(viewModel, it) }
        NetworkChecker(BaseApplication.mContext).isNetworkAvailableOrTip
        return true
    }

    private fun onUploadClick(viewModel: CursorListViewModel<*>, view: View) {
        viewModel.upload()
    }

    private fun onRefreshClick(viewModel: CursorListViewModel<*>, view: View) {
        viewModel.refresh(true)
    }

    /**
     * Both variants use the same drawable; only the text differs between the root and a
     * sub-folder.
     */
    private fun getEmptyResources(viewModel: CursorListViewModel<ClassficationAlbum>): Pair<Int, Int> {
        return if (
            viewModel.stateLiveData.value?.isRootDir() == true
        ) {
            R.string.folder_root_empty to R.drawable.empty_folder
        } else {
            R.string.folder_empty to R.drawable.empty_folder
        }
    }

    private fun getOtherEmptyResources(): Pair<Int, Int> {
        return R.string.empty_other to R.drawable.empty_other
    }
}
