package com.baidu.netdisk.tv.servicecontext.bizinterface

import android.app.Activity
import android.net.Uri
import com.baidu.netdisk.tv.servicecontext.IApplicationService

/**
 * displayItemKey selects the first image shown among the entries of the query on uri.
 */
interface IImageBrowserService : IApplicationService {
    fun openImageBrowser(
        activity: Activity,
        uri: Uri,
        projectionList: List<String>?,
        selection: String?,
        selectionArgsList: List<String>?,
        sortOrder: String?,
        displayItemKey: String,
        fromTabKey: Int
    )

    /**
     * @return Pair<position, selfTag>
     */
    fun getPageInfo(): Pair<Int, String>?
}
