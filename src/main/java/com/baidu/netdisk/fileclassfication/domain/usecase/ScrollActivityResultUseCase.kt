/*
 * Handles an activity result returning from the image browser. When the request code matches the
 * browser's page info and the result is OK, it reads a path from the result intent and scans the
 * current cursor for the row with that path. It then scrolls to that row, selects it and resets
 * focus. Unrelated request codes or non-OK results return true without doing anything, while a
 * missing service, parameter, intent extra or cursor returns false.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.app.Activity
import android.content.Intent
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ScrollActivityResultUseCase")
class ScrollActivityResultUseCase :
    CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    override fun execute(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        params: Map<String, Any>
    ): Boolean {
        val app = ServiceRegistry.services["image_browser"]
        val imageBrowserService = app as? IImageBrowserService
        val pageInfo = imageBrowserService?.getPageInfo() ?: return false
        val requestCode = params["activity_request_code"] as? Int ?: return false
        if (requestCode != pageInfo.first) {
            return true
        }
        val resultCode = params["activity_result_code"] as? Int ?: return false
        if (resultCode != Activity.RESULT_OK) {
            return true
        }
        val data = params["activity_result_data"] as? Intent ?: return false
        // The extra named by pageInfo.second is compared against each row's cloud file path.
        val position = data.getStringExtra(pageInfo.second) ?: return false
        val cursor = viewModel.currentCursorLiveData.value?.second ?: return false
        if (!cursor.moveToFirst()) {
            return false
        }
        do {
            val item = cursor.item.cloudFile.path to cursor.position
            if (item.first == position) {
                // For a match at row 12, scrollLiveData gets 12 to 0 and the list state moves to
                // 12. The cursor is left on the matched row, or past the end if no row matched.
                viewModel.scrollLiveData.value = item.second to 0
                d("scroll:${item.second}")
                viewModel.stateLiveData.value?.moveTo(item.second)
                viewModel.focusPositionLiveData.value = -1
                break
            }
        } while (cursor.moveToNext())
        return true
    }
}
