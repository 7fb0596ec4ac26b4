/*
 * Preloads grid thumbnails for the row indices listed under preload_items_next. Each index is
 * resolved against the current cursor, and only non-directory entries of category 3 with a
 * non-empty path are kept. ImageLoader preloads them, and only then is the preload controller told
 * the preload finished.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.text.TextUtils
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class PreloadImageUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {

        val preloadItems = params["preload_items_next"] as? List<Number> ?: return false

        // An empty list returns false without notifying the preload controller.
        if (preloadItems.isEmpty()) {
            return false
        }

        // Any exception leads to the false return below, and onPreloadFinished is then skipped.
        try {

            val preloadImageItems =
                preloadItems.mapNotNull {
                    // Indices arrive as Number and are truncated with toInt.
                    getImageItem(viewModel, it.toInt())
                }.filter { !TextUtils.isEmpty(it.path) }

            ImageLoader.getInstance().preload(viewModel.lifecycleOwner, preloadImageItems, ThumbnailSizeType.GRID_THUMBNAIL_SIZE)

            viewModel.preloadController.onPreloadFinished()

            return true

        } catch (ignored: Exception) {
        }

        return false
    }

    private fun getImageItem(viewModel: CursorListViewModel<CloudFile> , index: Int): PreloadItem? {

        val cursor = viewModel.currentCursorLiveData.value?.second ?: return null

        // Out-of-range indices are dropped. Moving the cursor here changes the position of the
        // cursor shared with the view model.
        if (!cursor.moveToPosition(index)) {
            return null
        }

        val item = if (null == viewModel.currentCursorLiveData.value?.second) {
            null
        } else {
            cursor.currentItem
        } ?: return null

        // Only files (isDir 0) of category 3 become PreloadItems, keyed by path and md5.
        return if (item.isDir != 0 || item.category != 3) {
            null
        } else PreloadItem(item.path, item.md5)
    }

}
