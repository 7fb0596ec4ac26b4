package com.baidu.netdisk.tv.servicecontext.bizinterface

import android.app.Activity
import android.net.Uri
import com.baidu.netdisk.tv.servicecontext.IApplicationService

/**
 * startIndex selects the first image shown among the entries passed in paths and sizes.
 */
interface IImageBrowserService : IApplicationService {
    fun openImageBrowser(
        activity: Activity,
        serverFsIds: Uri,
        paths: List<String>,
        names: String,
        sizes: List<String>,
        bdstoken: String,
        params: String,
        startIndex: Int
    )

    /**
     * @return Pair<position, selfTag>
     */
    fun getPageInfo(): Pair<Int, String>?
}
