/*
 * Uploads a page's fast-open timings only when the stored sampling flag is on; otherwise it resets
 * that page's FastOpenStatistics and sends nothing. report builds one JSON object holding device
 * grade, OS version, overall start and end, and page name. It adds one nested object per part
 * keyed by part name and logs the result through UBCStatistics under ModuleId.moduleId.
 */
package com.baidu.netdisk.fastopen

import android.os.Build
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.fastopen.module.ModuleId
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.monitor.fastopen.FastOpenEntry
import com.torsavio.monitor.fastopen.FastOpenStatistics
import org.json.JSONObject

@Tag("FastOpenConfig")
class FastOpenReporter {

    fun report(name: String, startTime: Long, fastOpenEntry: FastOpenEntry, avgScore: Float) {
        // The flag defaults to false, so nothing is uploaded until it is stored as true.
        val canSampling = AppConfig.getInstance().getBoolean("key_can_fastopen_sampling", false)

        KernelLog.d("FastOpen", "--秒开--canSamplingFastOpen--${canSampling}")

        if (!canSampling) {
            FastOpenStatistics(name).reset()
            return
        }

        val json = buildTimings(name, startTime, fastOpenEntry, avgScore)
        upload(json)
    }

    private fun buildTimings(
        name: String,
        startTime: Long,
        fastOpenEntry: FastOpenEntry,
        avgScore: Float
    ): JSONObject {
        val json = buildBaseInfo(name, fastOpenEntry, avgScore)
        try {
            val entries = fastOpenEntry.getPartEntries()
            // A repeated part name overwrites the earlier entry, because JSONObject.put replaces
            // existing keys.
            for ((_, value) in entries) {
                val timeJson = JSONObject()
                timeJson.put("start", value.getStartTime())
                timeJson.put("end", value.getEndTime())
                timeJson.put("part_duration", value.getDuration())
                // Offsets are taken from the caller's startTime: part start 1200 and end 1500
                // against startTime 1000 give 200 and 500.
                timeJson.put("start_duration", (value.getStartTime() - startTime))
                timeJson.put("end_duration", (value.getEndTime() - startTime))
                json.put(value.getPartName(), timeJson)
            }
        } catch (e: Throwable) {
            e(e)
        }
        return json
    }

    private fun buildBaseInfo(name: String, fastOpenEntry: FastOpenEntry, avgScore: Float): JSONObject {
        val json = JSONObject()
        try {
            json.put("device_grade", avgScore)
            json.put("os_version", Build.VERSION.RELEASE)
            json.put("start", fastOpenEntry.getStartTime())
            json.put("end", fastOpenEntry.getEndTime())
            json.put("activity_name", name)
        } catch (e: Throwable) {
            e(e)
        }
        return json
    }

    private fun upload(json: JSONObject) {
        KernelLog.d("FastOpen", "json=$json")
        UBCStatistics.logEvent(ModuleId.moduleId, "yanfa", "a", "", "", "", json)
    }
}
