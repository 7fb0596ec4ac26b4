/*
 * Warms the grid thumbnail cache for list positions passed under "preload_items_next". Each
 * position is read from the current cursor and kept only when it is a non-directory with category
 * 3 and a non-empty path. The batch then goes to the ImageLoader, and after that the preload
 * controller is told the preload finished.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.text.TextUtils
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

internal class PreloadThumbnailUseCase :
    CursorListUseCase<CursorListViewModel<CloudFile>>() {

    override fun execute(
        viewModel: CursorListViewModel<CloudFile>,
        params: Map<String, Any>
    ): Boolean {
        // A missing key, a value that is not a list, or an empty list makes the step return false
        // without notifying the preload controller.
        val preloadItems = params["preload_items_next"] as? List<Int> ?: return false
        if (preloadItems.isNullOrEmpty()) {
            return false
        }

        // Any exception while reading the cursor or submitting the batch is caught and reported as
        // false, so onPreloadFinished is then not called.
        return try {
            val preloadItemList = ArrayList<PreloadItem>()
            preloadItems.forEach { position ->
                val preloadItem = getPreloadItem(viewModel, position)
                if (preloadItem != null && !TextUtils.isEmpty(preloadItem.path)) {
                    preloadItemList.add(preloadItem)
                }
            }
            // 预加载缩略图
            ImageLoader.getInstance().preloadThumbnails(
                viewModel.lifecycleOwner,
                preloadItemList, ThumbnailSizeType.GRID_THUMBNAIL_SIZE
            )
            // 完成预加载
            viewModel.preloadController.onPreloadFinished()
            true
        } catch (e: Exception) {
            false
        }

    }

    private fun getPreloadItem(viewModel: CursorListViewModel<CloudFile>, position: Int): PreloadItem? {
        val cursor = viewModel.currentCursorLiveData.value?.second ?: return null
        // A position outside the cursor makes moveToPosition return false, so that entry is
        // skipped instead of failing the batch.
        val moveToPosition = cursor.moveToPosition(position) ?: return null
        if (!moveToPosition) {
            return null
        }
        val cloudFile = viewModel.currentCursorLiveData.value?.second?.let { cursor.currentItem } ?: return null
        val preloadItem = if (cloudFile.isDir == 0 && cloudFile.category == 3) {
            PreloadItem(cloudFile.path, cloudFile.md5)
        } else {
            null
        }
        return preloadItem
    }
}
