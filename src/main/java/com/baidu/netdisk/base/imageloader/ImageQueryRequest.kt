package com.baidu.netdisk.base.imageloader

import android.net.Uri

/**
 * A query of image rows to preload: the first projected column holds the server path of each
 * image, or its thumbnail url when [isUrl].
 */
class ImageQueryRequest(
    val uri: Uri,
    val sortOrder: String?,
    val projection: Array<String>,
    val selection: String?,
    val selectionArgs: Array<String>?,
    val isUrl: Boolean
)
