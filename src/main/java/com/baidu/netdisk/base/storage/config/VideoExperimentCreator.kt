/*
 * Parses a JSON body into a VideoExperimentConfig with JsonUtils, returning null rather than
 * throwing on bad input.
 */
package com.baidu.netdisk.base.storage.config

import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.baidu.netdisk.utils.JsonUtils

@Tag("ConfigVideoExperimentCreator")
class VideoExperimentCreator {

    /**
     * Catches any Throwable from parsing, logs its message when non-null and returns null in place
     * of a config.
     */
    fun parse(body: String): VideoExperimentConfig? {
        return try {
            JsonUtils.fromJson(body, VideoExperimentConfig::class.java).success()
        } catch (e: Throwable) {
            e.e().failure()
        }.apply {
            onFailure {
                it.message?.d()
            }
        }.successOrNull()
    }

}
