/*
 * Times app startup as a tree: one BootStartupEntry for the whole launch, parts under it and
 * methods under each part, all kept in StartupCache so that every instance of this class sees
 * them. start must run first; every other call fetches the entry from the cache afresh and does
 * nothing when it is missing. Method calls whose part was never started are also ignored. end
 * stamps the finish, passes the stored start time and the entry to the callback, then clears both
 * cache keys.
 */
package com.torsavio.monitor.startup

import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 应用启动时间统计工具
 */
@Tag("AppStartupStatistics")
class AppStartupStatistics {

    private val startTimeKey = "key_app_startup_time"
    private val bootEntryKey = "key_boot_startup_entry"
    private val bootEntry = StartupCache.getInstance().get<BootStartupEntry>(bootEntryKey)

    fun start() {
        val currentTime = System.currentTimeMillis()
        // Stored apart from the entry's own start time; end reads this copy for the callback.
        StartupCache.getInstance().put(startTimeKey, currentTime)
        val startupEntry = BootStartupEntry(currentTime)
        StartupCache.getInstance().put(bootEntryKey, startupEntry)
        d("start put startupEntry is $startupEntry")
    }

    /**
     * 开始统计
     */
    fun startStatistics(partName: String, methodName: String, needMethod: Boolean) {
        d("startStatistics partName is ${partName},methodName is ${methodName},needMethod is ${needMethod}")
        // When needMethod is true, methodName is timed inside partName; when it is false, the
        // whole part is timed and methodName is ignored.
        if (needMethod) {
            startMethod(partName, methodName)
        } else {
            startPart(partName)
        }
    }

    fun endStatistics(partName: String, methodName: String, needMethod: Boolean) {
        d("endStatistics partName is ${partName},methodName is ${methodName},needMethod is ${needMethod}")
        if (needMethod) {
            endMethod(partName, methodName)
        } else {
            endPart(partName)
        }
    }

    fun startPart(partName: String) {
        val cacheBootEntry = StartupCache.getInstance().get<BootStartupEntry>(bootEntryKey)
        cacheBootEntry?.apply {
            // There is no duplicate check: starting the same part again replaces it, along with
            // its method entries.
            addPartEntry(PartEntry(partName, System.currentTimeMillis()))
        }
    }

    fun endPart(partName: String) {
        val cacheBootEntry = StartupCache.getInstance().get<BootStartupEntry>(bootEntryKey)
        cacheBootEntry?.apply {
            val partEntry = getPartEntries()[partName]
            partEntry?.setEndTime(System.currentTimeMillis())
        }
    }

    fun startMethod(partName: String, methodName: String) {
        val cacheBootEntry = StartupCache.getInstance().get<BootStartupEntry>(bootEntryKey)
        cacheBootEntry?.apply {
            val partEntry = getPartEntries()[partName]
            // Requires startPart for this part first; otherwise the method is not recorded.
            partEntry?.addMethodEntry(MethodEntry(methodName, System.currentTimeMillis()))
        }
    }

    fun endMethod(partName: String, methodName: String) {
        val cacheBootEntry = StartupCache.getInstance().get<BootStartupEntry>(bootEntryKey)
        cacheBootEntry?.apply {
            val partEntry = getPartEntries()[partName]
            val methodEntry = partEntry?.getMethodEntries()?.get(methodName)
            methodEntry?.setEndTime(System.currentTimeMillis())
        }
    }

    fun end(function: ((startTime: Long, startupEntry: BootStartupEntry) -> Unit)?) {
        d("end")
        val cacheBootEntry = StartupCache.getInstance().get<BootStartupEntry>(bootEntryKey)
        cacheBootEntry?.apply {
            setEndTime(System.currentTimeMillis())
            // Falls back to 0 when no start time was stored.
            val startTime = StartupCache.getInstance().get<Long>(startTimeKey) ?: 0L
            function?.invoke(startTime, this)
            // Runs after the callback, so later calls do nothing until start runs again.
            reset()
        }
    }

    fun reset() {
        StartupCache.getInstance().remove(startTimeKey)
        StartupCache.getInstance().remove(bootEntryKey)
    }
}
