/*
 * Fills in the EmptyView passed under "empty_view" for the current directory: its message and
 * image, upload and refresh buttons where they apply, and click handlers that call back into the
 * view model; it then checks the network. It returns false and changes nothing when the view, the
 * state or the state's current file is missing. The private helpers only supply message ids or
 * forward clicks.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.view.View
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkChecker
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.tv.uiframework.widget.EmptyView

/**
 * 设置当前目录为空的VIew
 * params
 *  [IN]  "empty_view"->EmptyView 空目录视图
 */
class EmptyFolderViewUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        //空目录，则显示提示页面
        val emptyView = params["empty_view"] as? EmptyView ?: return false
        val state = viewModel.stateLiveData.value ?: return false
        val directory = viewModel.stateLiveData.value?.currentFile()  ?: return false

        // A missing cursor counts as zero rows and gets the directory-empty message; any nonzero
        // count gets the generic empty_other text and image.
        val msgPair = if ((viewModel.currentCursorLiveData.value?.second?.count ?: 0) == 0) emptyMessageIds(viewModel)  else otherEmptyMessageIds()
        emptyView.setLoadNoData(BaseApplication.mContext.getString(msgPair.first), msgPair.second)

        // The my-share root list replaces the message just set with its own text, image and
        // add-share button, and skips the upload and refresh visibility set below.
        if (directory.isMySharedRootListDirectory) {
            emptyView.setLoadNoDataWithUploadButton(BaseApplication.mContext.getString(R.string.my_share_empty_txt),
                    R.drawable.empty_folder, R.string.my_share_add_share_files)
        } else if ((viewModel.currentCursorLiveData.value?.second?.count ?: 0) == 0){
            //文件列表为空的情况
            emptyView.setUploadText(R.string.empty_folder_upload_file)
            emptyView.setUploadVisibility(View.VISIBLE)
            emptyView.setRefreshVisibility(View.VISIBLE)
        }

        //设置上传和刷新按钮的点击监听
        emptyView.setUploadListener { v -> onUploadClick(viewModel, v) }
        emptyView.setRefreshListener { v -> onRefreshClick(viewModel, v) }

        //2、检查网络状态
        NetworkChecker(BaseApplication.mContext).isNetworkAvailableOrTip()
        return true
    }

    /**
     * 上传文件按钮点击回调
     * @param viewModel 视图模型
     * @param view View
     */
    private fun onUploadClick(viewModel: CursorListViewModel<*>, view: View) {
        viewModel.upload()
    }

    /**
     * 刷新按钮点击回调
     * @param viewModel 视图模型
     * @param view View
     */
    private fun onRefreshClick(viewModel: CursorListViewModel<*>, view: View) {
        viewModel.refresh(true)
    }

    /**
     * 取自文档目录提示语设置，并针对根目录和子目录时做特殊区分提示
     * @param viewModel 视图模型
     */
    private fun emptyMessageIds(viewModel: CursorListViewModel<CloudFile>) : Pair<Int, Int> {
        // The root directory gets folder_root_empty, and any other or missing state gets
        // folder_empty; the image is empty_folder in both cases.
        val messageId = if (viewModel.stateLiveData.value?.isRootDir() == true) {
            R.string.folder_root_empty
        } else {
            R.string.folder_empty
        }
        return Pair<Int, Int>(messageId, R.drawable.empty_folder)
    }

    /**
     * 列表项数不为0时的空视图提示
     */
    private fun otherEmptyMessageIds() : Pair<Int, Int> {
        return Pair<Int, Int>( R.string.empty_other, R.drawable.empty_other)
    }
}
