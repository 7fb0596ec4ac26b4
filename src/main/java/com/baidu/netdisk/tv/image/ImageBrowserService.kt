/*
 * Opens the image browser. It reports the entry click, packs the query arguments and the key of
 * the item to show into an ImageDataSource extra, and starts ImageBrowserActivity for a result.
 */
package com.baidu.netdisk.tv.image

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.baidu.netdisk.tv.image.model.ImageDataSource
import com.baidu.netdisk.tv.image.stats.reportEntryClick
import com.baidu.netdisk.tv.image.view.ImageBrowserActivity
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService

/**
 * 图片浏览服务实现
 */
internal class ImageBrowserService : IImageBrowserService {

    override fun serviceName(): String = "image_browser"

    override fun openImageBrowser(
        activity: Activity,
        uri: Uri,
        projectionList: List<String>?,
        selection: String?,
        selectionArgsList: List<String>?,
        sortOrder: String?,
        displayItemKey: String,
        fromTabKey: Int
    ) {
        // A finishing activity gets neither the click report nor the launch, so no click is
        // counted for a page that never opens.
        if (activity.isFinishing) return

        reportEntryClick(fromTabKey)

        val intent = Intent(activity, ImageBrowserActivity::class.java)
        intent.putExtra(
            "data_source",
            ImageDataSource(uri, projectionList, selection, selectionArgsList, sortOrder, displayItemKey)
        )
        intent.putExtra("from_tab_key", fromTabKey)

        // Request code 300 is the same value that getPageInfo returns first, so a result can be
        // matched to this page.
        activity.startActivityForResult(intent, 300)
    }

    override fun getPageInfo(): Pair<Int, String> =
        Pair(300, "key_image_path")
}
