/*
 * Fills in the EmptyView passed under "empty_view" for the directory being shown. The message and
 * icon depend on whether the current cursor has rows. Upload and refresh buttons are shown only
 * for an empty cursor, and their clicks go to the view model's upload and refresh. If the view,
 * the cursor or the current file is missing, it returns false before touching the view. Otherwise
 * it ends with a network check and returns true.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.view.View
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkChecker
import com.baidu.netdisk.tv.collection.R
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.uiframework.widget.EmptyView

class EmptyFolderViewUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {


    override fun execute(
        viewModel: CursorListViewModel<CloudFile>,
        params: Map<String, Any>
    ): Boolean {
        val emptyView = params["empty_view"] as? EmptyView ?: return false
        val cursor = viewModel.currentCursor ?: return false
        val cloudFile = viewModel.stateLiveData.value?.currentFile() ?: return false
        // For example, a count of 0 at the root gives folder_root_empty with the empty_folder
        // icon, while any count above 0 gives the empty_other pair.
        val (emptyRes, emptyIcon) = if (cursor.count == 0) emptyFolderResources(viewModel) else emptyOtherResources()
        emptyView.setLoadNoData(BaseApplication.mContext.getString(emptyRes), emptyIcon)
        // Visibility is only ever set to VISIBLE here. With a non-empty cursor the buttons keep
        // whatever visibility they already had.
        if (cursor.count == 0) {
            emptyView.setUploadText(com.baidu.netdisk.tv.collection.R.string.empty_folder_upload_file)
            emptyView.setUploadVisibility(View.VISIBLE)
            emptyView.setRefreshVisibility(View.VISIBLE)
        }
        // Listeners are attached on every call, whatever the cursor count, so they work once the
        // buttons are visible.
        emptyView.setUploadListener { _ ->
            viewModel.upload()
        }
        emptyView.setRefreshListener { _ ->
            viewModel.refresh(true)
        }

        // The returned availability is not used, so execute returns true whether or not the
        // network is up.
        NetworkChecker(BaseApplication.mContext).isNetworkAvailableOrTip()
        return true
    }


    private fun emptyFolderResources(viewModel: CursorListViewModel<CloudFile>): Pair<Int, Int> {
        // A null state makes the comparison false, so it falls back to folder_empty.
        val emptyRes = if (viewModel.stateLiveData.value?.isRootDir() == true) R.string.folder_root_empty else R.string.folder_empty
        val emptyIcon = R.drawable.empty_folder
        return Pair(emptyRes, emptyIcon)
    }

    private fun emptyOtherResources(): Pair<Int, Int> {
        val emptyRes = R.string.empty_other
        val emptyIcon = R.drawable.empty_other
        return Pair(emptyRes, emptyIcon)
    }


}
