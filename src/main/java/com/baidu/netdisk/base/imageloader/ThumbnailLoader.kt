/*
 * Scheme and encoded authority come from ApiUrls' base url. Uri.encode escapes the whole path,
 * slashes included, so "/a b.jpg" becomes "%2Fa%20b.jpg", and a null path becomes empty.
 * getThumbnailPath returns the same url.
 */
package com.baidu.netdisk.base.imageloader

import android.content.Context
import android.net.Uri
import com.baidu.netdisk.base.network.ApiUrls

/**
 * Builds the server url of a cloud file's thumbnail, on the host of the app's api.
 */
class ThumbnailLoader(private val context: Context) {

    fun getThumbnailUrl(item: PreloadItem, sizeType: ThumbnailSizeType): String {
        val api = Uri.parse(ApiUrls.getApiBaseUrl())
        return ApiUrls.buildThumbnailUrl(
            api.scheme + "://", api.encodedAuthority, Uri.encode(item.path.orEmpty()), sizeType.sizeParam
        )
    }

    fun getThumbnailPath(item: PreloadItem, sizeType: ThumbnailSizeType): String = getThumbnailUrl(item, sizeType)
}
