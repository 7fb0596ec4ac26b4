/*
 * Uploads a startup timing report when the "key_can_startup_sampling" config flag is on. When the
 * flag is off, report resets AppStartupStatistics and returns. Otherwise buildEntryJson writes the
 * top-level fields and buildStartupJson adds one object per part entry, with method durations
 * nested inside it. reportJson logs the result and uploads it through UbcLogger. JSON errors are
 * logged and the partly built object is still returned.
 */
package com.baidu.netdisk.startup

import android.os.Build
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.ubc.UbcLogger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.monitor.startup.AppStartupStatistics
import com.torsavio.monitor.startup.BootStartupEntry
import com.torsavio.monitor.startup.MethodEntry
import com.torsavio.monitor.startup.PartEntry
import org.json.JSONObject

@Tag("StartUpConfig")
class StartUpConfigReporter {
    fun report(launchTime: Long, startupEntry: BootStartupEntry, deviceGrade: Float) {
        val canSamplingStart: Boolean = AppConfig.getInstance().getBoolean(
            "key_can_startup_sampling",
            false
        )
        Logger2.debug(
            "FastOpen",
            "--启动--canSamplingStart--$canSamplingStart"
        )
        // The flag defaults to false when absent; statistics are reset only on this path.
        if (!canSamplingStart) {
            AppStartupStatistics().reset()
            return
        }
        val json = buildStartupJson(launchTime, startupEntry, deviceGrade)
        json?.let {
            reportJson(json)
        }
    }

    private fun buildStartupJson(
        launchTime: Long,
        startupEntry: BootStartupEntry,
        deviceGrade: Float
    ): JSONObject? {
        // Part objects are keyed by part name next to the top-level fields, so a part named like
        // "start" would overwrite that field.
        val json = buildEntryJson(startupEntry, deviceGrade)
        try {
            val entries = startupEntry.getPartEntries()
            for (entry in entries) {
                val partEntry: PartEntry = entry.value
                val partEntryJson = JSONObject()
                // Stores a string of the offset, " - ", then the absolute time; start 1500 with
                // launchTime 1000 gives "500 - 1500".
                partEntryJson.put(
                    "start",
                    formatTimeDiff(partEntry.getStartTime(), launchTime) + partEntry.getStartTime()
                )
                partEntryJson.put(
                    "end",
                    formatTimeDiff(partEntry.getEndTime(), launchTime) + partEntry.getEndTime()
                )
                partEntryJson.put("duration", partEntry.getDuration())
                json.put(partEntry.getPartName(), partEntryJson)

                val methodEntries: MutableMap<String, MethodEntry> = partEntry.getMethodEntries()
                for (item in methodEntries) {
                    val methodEntry: MethodEntry = item.value
                    val methodEntryJson = JSONObject()
                    methodEntryJson.put("duration", methodEntry.getDuration())
                    // Method objects share the part object's keys, so a method named "duration"
                    // replaces the part's duration.
                    partEntryJson.put(methodEntry.getMethodName(), methodEntryJson)
                }
            }
            // The success and failure values are discarded; if the loop throws, parts added before
            // the error stay in json.
            success(Unit)
        }catch (t: Throwable){
            t.e()
            failure(t)
        }
        return json
    }

    private fun buildEntryJson(
        startupEntry: BootStartupEntry,
        deviceGrade: Float
    ): JSONObject {
        val json = JSONObject()
        try {
            json.put("device_grade", deviceGrade)
            json.put("os_version", Build.VERSION.RELEASE)
            // The first matching part key wins: default gives 0, wap 1, navigate 2, none -1; with
            // both default and wap present, 0 is used.
            when {
                isDefaultCreate(startupEntry) -> json.put(
                    "boot_mode", 0
                )
                isWapCreate(startupEntry) -> json.put(
                    "boot_mode", 1
                )
                isNavigateCreate(startupEntry) -> json.put(
                    "boot_mode", 2
                )
                else -> json.put(
                    "boot_mode", -1
                )
            }
            json.put("real_duration", startupEntry.getDuration())
            json.put("start", startupEntry.getStartTime())
            // "end" is put last, so an earlier exception leaves it out.
            success(json.put("end", startupEntry.getEndTime()))
        }catch (t:Throwable){
            t.e()
            failure(t)
        }
        return json
    }

    private fun reportJson(json: JSONObject) {
        "json is $json".d()
        // Sends the whole JSON as one event with fixed id and category strings.
        UbcLogger.uploadEvent("4018",  "yanfa", "a", "",  "", "", json)
    }

    private fun formatTimeDiff(time: Long, base: Long): String {
        // time 1500, base 1000 gives "500 - "; the caller appends the absolute time.
        return "" + (time - base) + " - "
    }

    private fun isDefaultCreate(startupEntry: BootStartupEntry): Boolean {
        return hasEntry(AC_DEFAULT_CREATE, startupEntry)
    }

    private fun isWapCreate(startupEntry: BootStartupEntry): Boolean {
        return hasEntry(AC_WAP_CREATE, startupEntry)
    }

    private fun isNavigateCreate(startupEntry: BootStartupEntry): Boolean {
        return hasEntry(AC_NAVIGATE_CREATE, startupEntry)
    }

    /**
     * True only when the part map has a non-null value for key; a null entry gives false.
     */
    private fun hasEntry(key: String, startupEntry: BootStartupEntry?): Boolean {
        return if (startupEntry == null) {
            false
        } else startupEntry.getPartEntries()[key] != null
    }

    companion object {
        private const val AC_DEFAULT_CREATE = "ac_default_create"
        private const val AC_WAP_CREATE = "ac_wap_create"
        private const val AC_NAVIGATE_CREATE = "ac_navigate_create"
    }
}
