/*
 * Fills a file list's empty-state view when the list has nothing to show. It reads the current
 * directory state from the view model and picks a tip string and image by directory category. For
 * category 0 only, it also shows the upload and refresh actions. Both buttons are wired back to
 * the view model's upload and refresh for every category. If the view, the state or the state's
 * current file is missing, it returns false and leaves the view untouched.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import android.view.View
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkChecker
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.uiframework.widget.EmptyView

/**
 * 空状态文件夹时填充 EmptyView 数据
 */
class EmptyFolderUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        // The caller must pass the EmptyView under "empty_view"; any other value or type ends here
        // with false.
        val emptyView = params["empty_view"] as? EmptyView ?: return false
        val dir = viewModel.stateLiveData.value ?: return false
        // A state whose currentFile() is null also returns false before anything on the view is
        // changed.
        val currentDir = viewModel.stateLiveData.value?.currentFile() ?: return false
        // Category 0 gets folder resources (root or plain folder tip); any other category gets the
        // generic "other" pair.
        val emptyResources = if (dir.getCategory() == 0) {
            getEmptyResources(viewModel)
        } else {
            getOtherEmptyResources()
        }
        // The pair's first value is a string resource resolved here, and the second is a drawable
        // resource passed as is.
        emptyView.setLoadNoData(BaseApplication.mContext.getString(emptyResources.first), emptyResources.second)
        // For nonzero categories the upload and refresh visibility is not touched, so the view
        // keeps whatever it already had.
        if (dir.getCategory() == 0) {
            // 空文件夹，显示上传和刷新操作
            emptyView.setUploadText(R.string.empty_folder_upload_file)
            emptyView.setUploadVisibility(View.VISIBLE)
            emptyView.setRefreshVisibility(View.VISIBLE)
        }
        // Listeners are set whatever the category, and the clicked View passed in is not used.
        emptyView.setUploadListener { onUploadClick(viewModel, it) }
        emptyView.setRefreshListener { onRefreshClick(viewModel, it) }
        // The network check's result does not affect the return value, which is true once the view
        // is filled.
        NetworkChecker(BaseApplication.mContext).isNetworkAvailableOrTip()
        return true
    }

    private fun onUploadClick(viewModel: CursorListViewModel<CloudFile>, callback: View) {
        viewModel.upload()
    }

    private fun onRefreshClick(viewModel: CursorListViewModel<CloudFile>, callback: View) {
        viewModel.refresh(true)
    }

    /**
     * 获取当前文件夹的空状态对象
     */
    private fun getEmptyResources(viewModel: CursorListViewModel<CloudFile>): Pair<Int, Int> {
        val dir = viewModel.stateLiveData.value
        // Only the tip depends on whether the folder is the root; both cases use the same image.
        val emptyTip = if (dir?.isRootDir() == true) R.string.folder_root_empty else R.string.folder_empty
        val emptyImage = R.drawable.empty_folder
        return emptyTip to emptyImage
    }

    private fun getOtherEmptyResources(): Pair<Int, Int> {
        return R.string.empty_other to R.drawable.empty_other
    }

}
