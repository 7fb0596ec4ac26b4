/*
 * Preloads grid thumbnails for the positions passed under "preload_items_next". Each position is
 * read from the view model's current cursor and kept only if it is a non-directory image (category
 * 3) with a non-empty path. The batch goes to ImageLoader at grid thumbnail size, after which the
 * view model's preload controller is told the preload finished.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.text.TextUtils
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class PreloadImageUseCase : CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    override fun execute(viewModel: CursorListViewModel<ClassficationAlbum>, params: Map<String, Any>): Boolean {
        return try {
            // A missing or non-list param, or an empty list, returns false without calling the
            // controller.
            val preloadPositions = params["preload_items_next"] as? List<*> ?: return false
            if (preloadPositions.isEmpty()) {
                return false
            }
            val thumbnails = ArrayList<PreloadItem>()
            preloadPositions.forEach {
                // Each entry must be a Number; any other type throws, the catch turns that into
                // false, and onPreloadFinished is not called.
                toThumbnailItem(viewModel, (it as Number).toInt())?.let { item ->
                    if (!TextUtils.isEmpty(item.path)) {
                        thumbnails.add(item)
                    }
                }
            }
            ImageLoader.getInstance().display(
                viewModel.lifecycleOwner,
                thumbnails,
                ThumbnailSizeType.GRID_THUMBNAIL_SIZE
            )
            viewModel.preloadController.onPreloadFinished()
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun toThumbnailItem(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        position: Int
    ): PreloadItem? {
        val cursor = viewModel.currentCursorLiveData.value?.second
        // No cursor, or a position moveToPosition rejects (e.g. 50 on a 40-row cursor), yields
        // null, so that position is skipped.
        if (cursor?.moveToPosition(position) != true) {
            return null
        }
        val classficationAlbum = if (viewModel.currentCursorLiveData.value?.second != null) {
            cursor.getItem()
        } else {
            null
        }
        val file = classficationAlbum?.cloudFile ?: return null
        // category 3: image
        return if (file.isDir == 0 && file.category == 3) {
            PreloadItem(file.path, file.md5)
        } else {
            null
        }
    }

}
