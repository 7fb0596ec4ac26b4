/*
 * Returns the video cache directory with a trailing separator: the "video" path from the
 * registered cache_management service, or a fixed .videocache folder under external storage when
 * that service is missing or returns null.
 */
package com.baidu.netdisk.preload.video

import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.utils.storage.DeviceStorageUtils

import java.io.File

class VideoCachePath {

    //缓存路径
    fun getPath(): String {
        var path = (ServiceRegistry.services["cache_management"] as? ICacheManagementService)?.getCachePath(
            "video"
        )
        path?.let {
            return "$it${File.separator}"
        }?: return "${DeviceStorageUtils.getExternalStoragePath()}/BaiduNetdiskTv${File.separator}.videocache${File.separator}"
    }
}
