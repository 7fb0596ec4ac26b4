/*
 * Turns a JSON body into a VideoErrorListConfig with JsonUtils and returns null instead of
 * throwing when parsing fails.
 */
package com.baidu.netdisk.base.storage.config

import com.baidu.netdisk.utils.JsonUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull

@Tag("ConfigVideoErrnoMsgCreator")
class VideoErrnoMsgCreator {

    /**
     * Any Throwable from JsonUtils is caught and wrapped as a failure, its message is logged only
     * when non-null, and the caller then gets null.
     */
    fun parse(body: String): VideoErrorListConfig? {
        return try {
            JsonUtils.fromJson(body, VideoErrorListConfig::class.java).success()
        } catch (e: Throwable) {
            e.e().failure()
        }.apply {
            onFailure {
                it.message?.d()
            }
        }.successOrNull()
    }

}
