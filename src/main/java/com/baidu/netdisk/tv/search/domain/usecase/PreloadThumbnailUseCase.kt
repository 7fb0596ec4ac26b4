/*
 * Preloads grid-size thumbnails for the list positions given under preload_items_next, using the
 * cursor currently published in the view model, and then tells the preload controller it has
 * finished.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import android.text.TextUtils
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class PreloadThumbnailUseCase : CursorListUseCase<CursorListViewModel<CloudFile>>() {

    override fun execute(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any>
    ): Boolean {
        // Returns false when the list is missing or empty, and also when any step throws, since
        // the exception is swallowed.
        var preloadNextList: List<Number>?
        try {
            preloadNextList = params["preload_items_next"] as? List<Number>
            if (preloadNextList == null) {
                return false
            }
            if (preloadNextList.isEmpty()) {
                return false
            }
            val preloadList = ArrayList<PreloadItem>()
            for (preloadItemPos in preloadNextList) {
                val thumbItem = toThumbnailItem(viewModel, preloadItemPos.toInt())
                thumbItem?.let {
                    if (!TextUtils.isEmpty(it.path)) {
                        preloadList.add(it)
                    }
                }
            }
            // The preload call and the finished notice happen even when no position produced an
            // item.
            ImageLoader.getInstance().preload(
                    viewModel.lifecycleOwner,
                    preloadList,
                    ThumbnailSizeType.GRID_THUMBNAIL_SIZE)
            viewModel.preloadController.onPreloadFinished()
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Moves the shared cursor to the position, so it stays there afterwards; only files that are
     * not directories and have category 3 yield an item, and out-of-range positions give null.
     */
    private fun toThumbnailItem(
            viewModel: CursorListViewModel<CloudFile>,
            preloadItemPos: Int
    ): PreloadItem? {
        val cursorPair = viewModel.currentCursorLiveData.value
        val cursor = cursorPair?.second ?: return null
        if (!cursor.moveToPosition(preloadItemPos)) {
            return null
        }
        val cloudFile = cursor.getCurrentItem() ?: return null
        if (cloudFile.isDir != 0) {
            return null
        }
        if (cloudFile.category != 3) {
            return null
        }
        return PreloadItem(cloudFile.path, cloudFile.md5)
    }
}
