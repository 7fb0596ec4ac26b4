/*
 * Builds both error lists for the holder. The local list comes from the bundled
 * video_error_list.json asset, and the remote list comes from the server config body of type
 * VIDEO_ERRNO_MSG_CONFIG. Each is parsed by VideoErrnoMsgCreator into its videoErrorList, which is
 * null when the creator returns null.
 */
package com.baidu.netdisk.tv.core.error

import com.baidu.netdisk.base.storage.config.ServerConfigKey
import com.baidu.netdisk.base.storage.config.VideoError
import com.baidu.netdisk.base.storage.config.VideoErrnoMsgCreator
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.utils.StreamUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.fromTry
import com.torsavio.kotlin.extension.successOrDefault
import com.torsavio.kotlin.extension.fp.mapLeft

@Tag("VideoErrorLoader")
class VideoErrorLoader {

    fun loadResult(): VideoErrorLoadResult {
        return VideoErrorLoadResult(
            localErrorGroups = loadLocalErrorGroups(),
            remoteErrorGroups = loadRemoteErrorGroups()
        )
    }

    private fun loadLocalErrorGroups(): List<VideoError>? {
        return parseErrorGroups(readLocalErrorJson())
    }

    private fun loadRemoteErrorGroups(): List<VideoError>? {
        return parseErrorGroups(ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.VIDEO_ERRNO_MSG_CONFIG))
    }

    private fun parseErrorGroups(json: String): List<VideoError>? {
        return VideoErrnoMsgCreator().parse(json)?.videoErrorList
    }

    /**
     * A failure while opening or reading the asset is logged, and the default text is returned in
     * its place instead of the error being thrown, so loading the remote list still goes ahead.
     */
    private fun readLocalErrorJson(): String {
        return fromTry {
            BaseApplication.getInstance().applicationContext.assets
                .open("video_error_list.json")
                .use { StreamUtils.streamToString(it) }
        }.mapLeft {
            "loadAssetsFile exception".e()
        }.successOrDefault("")
    }
}
