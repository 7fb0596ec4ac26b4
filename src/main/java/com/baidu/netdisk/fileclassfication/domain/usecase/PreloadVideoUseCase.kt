/*
 * Queues video preloads for the positions passed under "preload_items_current", but only when the
 * high-speed channel is enabled. Each position is read from the view model's current cursor and
 * kept if it is a non-directory video (category 1) with a non-empty path. Paths PreloadHelper
 * already has marked as preloaded are dropped, and new ones are marked before the remaining items
 * go to PreloadHelper.addTasks with the activity. Execute returns true on every path except a
 * missing or non-list params entry.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.text.TextUtils
import android.util.Log
import com.baidu.netdisk.account.HighSpeedPrivilege
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.preload.video.PreloadHelper
import com.baidu.netdisk.statistics.TechnicalInfoReporter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PreloadVideoUseCase")
class PreloadVideoUseCase : CursorListUseCase2<CursorListViewModel<ClassficationAlbum>>() {
    override fun execute(viewModel: CursorListViewModel<ClassficationAlbum>, params: Map<String, Any>): Boolean {
        try {
            val canHighSpeedOpen = HighSpeedPrivilege.isHighSpeedChannelEnabled()
            if (!canHighSpeedOpen) {
                return true
            }
        } catch (e: Throwable) {
            // When the privilege check throws, its message and stack trace go to
            // TechnicalInfoReporter and the call returns true without preloading anything.
            TechnicalInfoReporter.reportTechnicalInfo(
                (e.message?.trim() ?: null).toString() + " " + Log.getStackTraceString(
                    e
                ).trim()
            )
            return true
        }

        val preloadPositions = params["preload_items_current"] as? List<*> ?: return false
        preloadPositions.map { toVideoItem(viewModel, (it as Number).toInt()) }
            .filter { it != null && !TextUtils.isEmpty(it.path) }
            .filter { // 过滤已经预加载的路径
                if (it != null) {
                    // The path is marked during filtering, so a later call with the same path is
                    // skipped, and two equal positions in one batch keep only the first.
                    if (!PreloadHelper.containsPreloaded(it.path)) {
                        PreloadHelper.addPreloaded(it.path)
                        true
                    } else {
                        "Path preloaded (file list), ignore: ${it.path}".d()
                        false
                    }
                } else {
                    false
                }
            }.apply { PreloadHelper().addTasks(viewModel.activity, this) }
            .also { "Preload video by file list: ${it.map { item -> item?.path }}".d() }
        return true
    }

    private fun toVideoItem(
        viewModel: CursorListViewModel<ClassficationAlbum>,
        position: Int
    ): PreloadItem? {
        val cursor = viewModel.currentCursorLiveData.value?.second
        // No cursor, or a position the cursor cannot move to, yields null, which the first filter
        // drops.
        if (cursor?.moveToPosition(position) != true) {
            return null
        }
        val classficationAlbum = if (viewModel.currentCursorLiveData.value?.second != null) {
            cursor.getItem()
        } else {
            null
        }
        val file = classficationAlbum?.cloudFile ?: return null
        // category 1: video
        return if (file.isDir == 0 && file.category == 1) {
            PreloadItem(file.path, file.md5)
        } else {
            null
        }
    }
}
