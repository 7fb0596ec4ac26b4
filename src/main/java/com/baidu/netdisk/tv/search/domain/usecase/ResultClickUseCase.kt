/*
 * Sends a result_clk statistics event for a clicked search result, but only when exactly one item
 * is selected and the clicked item is a folder, or nothing is selected and it is a file. It reads
 * the CloudFile and focus position from the params map, builds a JSON payload from the fragment's
 * search info and the file's fields, and passes it to sendStatistics. Every path through execute
 * returns true, whether the event was sent or skipped.
 */
package com.baidu.netdisk.tv.search.domain.usecase

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.tv.search.statistics.sendStatistics
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONObject

class ResultClickUseCase : CursorListUseCase2<CursorListViewModel<Any>>() {

    override fun execute(viewModel: CursorListViewModel<Any>, params: Map<String, Any>): Boolean {
        // Without a CloudFile under cloud_file, nothing is reported.
        val cloudFile = (params["cloud_file"] as? CloudFile) ?: return true
        // position may be null, and is then written below as the string "null".
        val position = params["list_focus"] as? Int
        // A null selectedIndexes value counts as zero selected. Example: one selected and a
        // directory passes; zero selected and a plain file passes; two selected, or one selected
        // with a file, is skipped.
        if (!isSingleFolderSelected(cloudFile, viewModel) && !isEmptySelectionFile(cloudFile, viewModel)) {
            return true
        }
        // A JSONException or other error while building the payload becomes a failure, and the
        // event is then not sent.
        val result = try {
            success(JSONObject().apply {
                // A null searchInfo turns both sid and initial into the string "null" rather than
                // leaving the keys out.
                put("sid", viewModel.fileListFragment.searchInfo?.first.toString())
                put("voice_search", 0)
                put("fsid", cloudFile.fileId.toString())
                put("initial", viewModel.fileListFragment.searchInfo?.second.toString())
                put("path", cloudFile.path)
                put("last_modify_time", cloudFile.serverMTime)
                put("type", cloudFile.category.toString())
                put("position", position.toString())
                // sceneOf takes the last decimal digit of wpFile.
                put("scene", cloudFile.sceneOf().toString())
            })
        } catch (t: Throwable) {
            t.e()
            failure(t)
        }
        result.successOrNull()?.let {
            val ubc = it
            sendStatistics("result_clk", ubc)
        }
        return true
    }

    /**
     * 判断是否选中相应单个文件夹
     * @param currentCloudFile 当前焦点项
     * @param viewModel vm实现类
     * @return true为选中指定单个文件夹
     */
    private fun isSingleFolderSelected(
        currentCloudFile: CloudFile,
        viewModel: CursorListViewModel<Any>
    ) = (viewModel.selectionStore.selectedIndexes.value?.size ?: 0) == 1 && currentCloudFile.isDirectory

    /**
     * 未选中文件且焦点在文件上
     * @param currentCloudFile 当前焦点项
     * @param viewModel vm实现类
     * @return true为选中指定文件
     */
    private fun isEmptySelectionFile(
        currentCloudFile: CloudFile,
        viewModel: CursorListViewModel<Any>
    ) = (viewModel.selectionStore.selectedIndexes.value?.size ?: 0) < 1 && !currentCloudFile.isDirectory
}
