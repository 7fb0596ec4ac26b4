/*
 * Handles an activity result coming back from the image browser, found in ServiceRegistry under
 * "image_browser". The request code must equal pageInfo.first, and on RESULT_OK the shown path is
 * read from the result extra keyed by pageInfo.second. The cursor is then walked to the row with
 * that path so the list scrolls to it and the state moves to it. Results that are not its own or
 * not OK return true with nothing done. A missing service, page info, param, extra or cursor
 * returns false.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.app.Activity
import android.content.Intent
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ImageBrowserResultUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(
        viewModel: CursorListViewModel<CloudFile>,
        params: Map<String, Any>
    ): Boolean {
        val service = ServiceRegistry.getServices()["image_browser"] as? IImageBrowserService ?: return false
        val pageInfo = service.getPageInfo() ?: return false
        val requestCode = params["activity_request_code"] as? Int ?: return false
        // A different request code is another screen's result, so it is treated as handled without
        // work.
        if (requestCode != pageInfo.first) {
            return true
        }
        val resultCode = params["activity_result_code"] as? Int ?: return false
        if (resultCode != Activity.RESULT_OK) {
            return true
        }
        val data = params["activity_result_data"] as? Intent ?: return false
        val path = data.getStringExtra(pageInfo.second) ?: return false
        val cursor = viewModel.currentCursorLiveData.value?.second ?: return false

        // An empty cursor has no row to match, so the result is reported as unhandled.
        if (!cursor.moveToFirst()) {
            return false
        }

        // Scroll to the file the image browser was showing when it closed
        do {
            val file = Pair((cursor.currentItem() as CloudFile).path, cursor.position)
            if (file.first == path) {
                viewModel.scrollLiveData.value = Pair(file.second, 0)
                // Scroll, state position and focus are all updated from the same cursor position.
                viewModel.stateLiveData.value?.moveTo(file.second)
                viewModel.focusPositionLiveData.value = -1
                break
            }
        } while (cursor.moveToNext())

        return true
    }
}
