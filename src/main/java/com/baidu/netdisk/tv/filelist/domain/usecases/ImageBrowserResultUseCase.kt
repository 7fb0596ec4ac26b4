/*
 * Handles an activity result coming back from the image browser. When the request code matches the
 * one the browser service reports, it reads a path from the result intent and moves the list to
 * the cursor row with that path. Returning false marks missing or malformed inputs; true covers a
 * handled result as well as one meant for another request.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.app.Activity
import android.content.Intent
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class ImageBrowserResultUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {

        val imageBrowserService = ServiceRegistry.getServices()["image_browser"] as? IImageBrowserService

        val pageInfo = imageBrowserService?.getPageInfo() ?: return false

        val requestCode = pageInfo.first

        val requestCodeSource =params["activity_request_code"] as? Int ?: return  false

        // A result for some other request is not an error, so it still returns true.
        if (requestCode != requestCodeSource) {

            return true
        }

        val resultCode = params["activity_result_code"] as? Int ?: return false

        // A cancelled or failed browse leaves the list untouched and still counts as handled.
        if (resultCode != Activity.RESULT_OK) {

            return  true
        }

        if (params["activity_result_data"] !is Intent) {

            return false
        }

        // pageInfo.second is the key of the string extra that is compared against each row's path.
        val extra = (params["activity_result_data"] as? Intent)?.getStringExtra(pageInfo.second)
                ?: return false

        val cursor = viewModel.currentCursorLiveData.value?.second ?: return false

        if (!cursor.moveToFirst()) {
            return false
        }

        // Linear scan from the first row. For example, a match at row 7 posts scroll (7, 0) and
        // moves the state to 7. If no row matches, it still returns true.
        do {

            val position = Pair(cursor.currentItem.path, cursor.position)

            if (position.first == extra) {

                viewModel.scrollLiveData.postValue( Pair(position.second, 0))

                viewModel.stateLiveData.value?.moveTo(position.second)

                // -1 clears any remembered focus position so it does not override the new row.
                viewModel.focusPositionLiveData.value = -1

                return true
            }

        } while (cursor.moveToNext())

        return true
    }

}
