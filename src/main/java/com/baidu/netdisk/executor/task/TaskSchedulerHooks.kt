/*
 * One process-wide object stores limits and optional callbacks that the host installs through its
 * setters. The query methods answer the scheduler by invoking the matching callback, and fall back
 * to a fixed default while no callback is installed. Setters may run in any order, and calling one
 * again replaces the earlier value.
 */
package com.baidu.netdisk.executor.task

import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * Global hooks for the task scheduler, set by the host application.
 */
@Tag("LibTaskSchedulerMgr")
internal object TaskSchedulerHooks {

    //最大任务数
    private var maxCount = 10

    //任务最大重试次数
    private var retryCount = 1

    //获取uid
    private var uidGetter: (() -> String)? = null

    //uid校验
    private var uidChecker: ((String, String) -> Boolean)? = null

    //任务执行检测
    private var nameFilter: ((String) -> Boolean)? = null

    //任务运行信息上报
    private var statReporter: ((String, Long, Long, Long, Long) -> Unit)? = null

    fun setMaxCount(maxCount: Int){
        this.maxCount = maxCount
    }

    fun setRetryCount(retryCount: Int){
        this.retryCount = retryCount
    }

    fun setUidGetter(uidGetter: () -> String) {
        d("mGetUIDInvoke set")
        this.uidGetter = uidGetter
    }

    fun setUidChecker(uidChecker: (String, String) -> Boolean) {
        this.uidChecker = uidChecker
    }

    fun setNameFilter(nameFilter: (String) -> Boolean) {
        this.nameFilter = nameFilter
    }

    fun setStatReporter(statReporter: (String, Long, Long, Long, Long) -> Unit) {
        this.statReporter = statReporter
    }

    fun getUid(): String {
        // With no getter installed the result is an empty string, not null.
        return uidGetter?.invoke() ?: ""
    }

    fun canChangeUid(oldUID: String, name: String): Boolean {
        // Without a checker this answers true, so a uid change is permitted unless a host hook
        // returns false.
        return uidChecker?.invoke(oldUID, name) ?: true
    }

    fun isNameAllowed(name: String): Boolean {
        // Without a filter every name is allowed; with one, a false result blocks that name.
        return nameFilter?.invoke(name) ?: true
    }

    fun reportStat(
        name: String,
        createTime: Long,
        startWaitTime: Long,
        endWaitTime: Long,
        endTime: Long
    ) {
        // Does nothing when no reporter is set; the four times are passed on in the order
        // received.
        statReporter?.invoke(name, createTime, startWaitTime, endWaitTime, endTime)
    }
}
