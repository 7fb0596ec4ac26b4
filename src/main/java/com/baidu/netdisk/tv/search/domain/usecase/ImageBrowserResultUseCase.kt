/*
 * Moves the file list to the item named in the image browser activity's result. The image browser
 * service supplies a pair: the request code to match and the Intent extra key holding a path. The
 * use case checks the request code and RESULT_OK, then reads that path. It then scans the current
 * cursor row by row until it finds an item with that path.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import android.app.Activity
import android.content.Intent
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

/**
 * 图片浏览器 Activity 回调结果推进文件列表
 */
class ImageBrowserResultUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        val service = ServiceRegistry.getServices()["image_browser"] as? IImageBrowserService
        val pair = service?.getPageInfo() ?: return false

        val requestCode = params["activity_request_code"] as? Int ?: return false
        // A result for another request is ignored with true; false is returned only for missing or
        // mistyped params or data.
        if (requestCode != pair.first) {
            return true
        }

        val resultCode = params["activity_result_code"] as? Int ?: return false
        if (resultCode != Activity.RESULT_OK) {
            return true
        }

        val data = params["activity_result_data"] as? Intent ?: return false
        val path = data.getStringExtra(pair.second) ?: return false
        val source = viewModel.currentCursorLiveData.value?.second ?: return false
        // moveToFirst fails on an empty cursor, which returns false; the cursor is left on the
        // matched row or past the last row.
        val cursor = source.takeIf { it.moveToFirst() } ?: return false
        // do-while checks the first row before advancing, so a one-row cursor is still compared.
        do {
            val cursorPair = Pair(source.currentItem().path, source.position)
            // 更新 List 滚动位置
            if (cursorPair.first == path) {
                // Scroll is posted (applied later on the main thread) as position with offset 0,
                // e.g. a match at row 7 posts 7 to 0, while the state move and focus reset are set
                // immediately.
                viewModel.scrollLiveData.postValue(cursorPair.second to 0)
                viewModel.stateLiveData.value?.moveTo(cursorPair.second)
                viewModel.focusPositionLiveData.value = -1
                break
            }
        } while (source.moveToNext())

        return true
    }

}
