/*
 * Wraps each task or job in a named DoveRequest and executes it at once through the Dove
 * submitter.
 */
package com.baidu.netdisk.executor

import com.baidu.netdisk.dove.DoveRequest
import com.baidu.netdisk.dove.DoveSubmitterFactory
import com.baidu.netdisk.dove.DoveTask
import com.baidu.netdisk.executor.job.Job
import com.baidu.netdisk.executor.task.ExecutorTask

/**
 * 执行器的任务的提交者
 */
class TaskSubmitter {
    fun submitTask(task: ExecutorTask) {
        // A task that is not a DoveTask fails the cast with ClassCastException.
        DoveSubmitterFactory.create(DoveRequest(task.name, task as DoveTask<*>)).execute()
    }

    fun submitJob(job: Job) {
        DoveSubmitterFactory.create(DoveRequest(job.name, job as DoveTask<Job>)).execute()
    }
}
