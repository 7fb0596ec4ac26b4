/*
 * Builds an AudioErrorLoadResult by parsing two JSON sources through the same VideoErrnoMsgCreator
 * path: the bundled audio_error_list.json asset and the server config body of type
 * VIDEO_ERRNO_MSG_CONFIG. Each source is parsed on its own, so either list can be null while the
 * other is present. AudioErrorResultHolder caches the result.
 */
package com.baidu.netdisk.tv.audio.core.error

import com.baidu.netdisk.base.storage.config.ServerConfigKey
import com.baidu.netdisk.base.storage.config.VideoError
import com.baidu.netdisk.base.storage.config.VideoErrnoMsgCreator
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.utils.StreamUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault

/**
 * 音频错误码配置加载器。
 *
 * 负责读取本地 assets 配置与远端服务配置，并统一转换为错误配置列表。
 */
@Tag("AudioErrorLoader")
class AudioErrorLoader {

    /**
     * 加载音频错误配置。
     */
    fun load(): AudioErrorLoadResult {
        // Local is read before remote, and both run on the calling thread, including the asset
        // I/O.
        return AudioErrorLoadResult(loadLocalErrorGroups(), loadRemoteErrorGroups())
    }

    /**
     * 加载本地错误码配置。
     */
    private fun loadLocalErrorGroups(): List<VideoError>? {
        val localJson = readAssetErrorJson()
        return parseErrorGroups(localJson)
    }

    /**
     * 加载远端错误码配置。
     */
    private fun loadRemoteErrorGroups(): List<VideoError>? {
        val remoteJson = ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.VIDEO_ERRNO_MSG_CONFIG)
        return parseErrorGroups(remoteJson)
    }

    /**
     * 将错误配置 JSON 字符串解析为错误列表。
     */
    private fun parseErrorGroups(jsonString: String): List<VideoError>? {
        // A null parse result and a null videoErrorList both give null, and
        // AudioErrorMessageResolver then skips that source.
        val audioErrorConfig = VideoErrnoMsgCreator().parse(jsonString)
        return audioErrorConfig?.videoErrorList
    }

    /**
     * 读取 assets 中的音频错误配置文件，读取失败时返回空字符串。
     */
    private fun readAssetErrorJson(): String {
        val readResult = BaseApplication.getInstance().applicationContext.assets
            .open("audio_error_list.json")
            .let { inputStream ->
                try {
                    inputStream.use { StreamUtils.streamToString(it) }.success()
                } catch (throwable: Throwable) {
                    throwable.e()
                    throwable.failure()
                }
            }
        // A failed read keeps only a fixed message in Left and drops the throwable, so
        // successOrDefault falls back to the empty string, which is then handed to the parser.
        val mappedResult = when (readResult) {
            is Either.Left -> Either.Left("loadAssetsFile exception".e())
            is Either.Right -> readResult
        }
        return mappedResult.successOrDefault("")
    }
}
