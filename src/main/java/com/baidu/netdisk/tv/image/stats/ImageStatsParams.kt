/*
 * Builds single-key JSON objects for UBC parameters. If put throws, an empty object is returned
 * instead.
 */
package com.baidu.netdisk.tv.image.stats

import org.json.JSONObject

/*
 * UBC 上报参数 JSON 构建工具
 */

object ImageStatsParams {

/** 构建父路径参数 JSON */
fun buildParentPathJson(path: String): JSONObject {
    return try {
        JSONObject().apply { put("image_parent_path", path) }
    } catch (e: Throwable) {
        JSONObject()
    }
}

/** 构建目录时长参数 JSON */
fun buildFolderDurationJson(endTime: Long, startTime: Long): JSONObject {
    return try {
        // The duration is endTime minus startTime, so start 1000 and end 4500 put 3500. Swapping
        // the arguments would give a negative value.
        JSONObject().apply { put("folder_duration", endTime - startTime) }
    } catch (e: Throwable) {
        JSONObject()
    }
}
}
