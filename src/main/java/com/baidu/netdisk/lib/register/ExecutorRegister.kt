/*
 * Configures the shared TaskExecutors executor: the uid comes from AccountUtils, empty when null,
 * both filters accept every input, and the recorder adds each job record to JobStatisticsManager
 * and flushes at once.
 */
package com.baidu.netdisk.lib.register

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.executor.task.TaskExecutors
import com.baidu.netdisk.statistics.JobStatisticsManager
import com.baidu.netdisk.statistics.StatisticsItem

/**
 * 任务线程池注册类
 */
class ExecutorRegister {

    companion object ExecutorRegistrar {

        fun init() {
            TaskExecutors.executor.setUidProvider { AccountUtils.getInstance().uid ?: "" }
            TaskExecutors.executor.setPairFilter { key, name  ->  true}
            TaskExecutors.executor.setStringFilter { true}
            TaskExecutors.executor.setRecorder { name, a, b, c, d ->
                JobStatisticsManager.addItem(StatisticsItem(name, a, b, c, d))
                JobStatisticsManager.flushItems()
            }
            // 16 core threads, but at most 4 tasks run concurrently.
            TaskExecutors.executor.setCorePoolSize(16)
            TaskExecutors.executor.setMaxConcurrency(4)
        }

    }

}
