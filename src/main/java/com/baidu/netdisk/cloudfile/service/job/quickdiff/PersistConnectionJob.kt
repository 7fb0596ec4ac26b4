/*
 * Declares a lazily created, shared job executor named PersistConnection.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.baidu.netdisk.executor.job.JobExecutor

val PersistConnectionJob: JobExecutor by lazy {
    JobExecutor("PersistConnection")
}
