/*
 * Sends search statistics through UBCStatistics with a fixed event id and page values, while the
 * event value and JSON payload change per call. reportInput and reportEnter log and drop the event
 * if building the JSON throws, but reportResult lets such errors propagate. For results, up to ten
 * files are read from the cursor into per-file JSON objects tagged with their position, and any
 * object that fails to build is logged and skipped.
 */
package com.baidu.netdisk.tv.search.statistics

import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.search.domain.usecase.sceneOf
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.e
import org.json.JSONArray
import org.json.JSONObject

fun reportInput(value: String, ubcSid: String) {
    val jsonObject = try {
        JSONObject().apply { put("sid", ubcSid) }
    } catch (e: Throwable) {
        e(e)
        null
    }

    jsonObject?.let { sendStatistics(value, it) }
}

fun reportEnter(input: String, sid: String) {
    val jsonObject = try {
        JSONObject().apply {
            put("initial", input)
            put("sid", sid)
            put("voice_search", 0)
        }
    } catch (e: Throwable) {
        e(e)
        null
    }

    jsonObject?.let { sendStatistics("search_enter", it) }
}

fun reportResult(fileList: CloudFileCursor<CloudFile>, sid: String, input: CharSequence, startTime: Long) {
    val jsonObject = JSONObject().apply {
        put("initial", input)
        // This is the elapsed milliseconds since startTime; a start of 1000 with a current time of
        // 1350 gives 350.
        put("total_t", System.currentTimeMillis() - startTime)
        put("sid", sid)
        put("voice_search", 0)
        // The cursor's full count is recorded here, while result_list holds at most ten entries.
        put("area_display_num", fileList.count)
        put("result_list", fileList.toJsonArray())
    }

    sendStatistics("search_result", jsonObject)
}

private fun CloudFileCursor<CloudFile>.toJsonArray() = JSONArray().also { jsonArray ->
    readFiles().forEachIndexed { index, fileInfo ->
        runCatching {
            JSONObject().apply {
                put("fsid", fileInfo.fileId)
                put("path", fileInfo.path)
                put("last_modify_time", fileInfo.serverMTime)
                put("type", fileInfo.category)
                // Position is the zero-based index among the files read.
                put("position", index)
                put("scene", fileInfo.sceneOf())
            }
        }.onSuccess { jsonArray.put(it) }.onFailure { e(it) }
    }
}

// reads at most the first 10 files of the cursor
private fun CloudFileCursor<CloudFile>.readFiles(): List<CloudFile> = arrayListOf<CloudFile>().apply {
    try {
        var count = 0
        // Reading continues from the cursor's current position and does not rewind. Because count
        // < 10 is checked after moveToNext, an eleventh row moves the cursor but is not read.
        while (!isClosed && moveToNext() && count < 10) {
            val item = getModel()
            add(item)
            count++
        }
    } catch (e: Throwable) {
        // Any error ends the loop, and the files read so far are still returned.
        e(e.message)
    }
}

fun sendStatistics(value: String, jsonObject: JSONObject) {
    UBCStatistics.send("6077", "home", "", "search_page", value, "", jsonObject)
}
