/*
 * Defines an abstract Android service that holds a job scheduler, a finished-job counter and a
 * synchronized list of job ids. The companion accessor lets OnBindOperatorProcess reach the
 * private scheduler without a public getter.
 */
package com.baidu.netdisk.compute.operator.service

import android.app.Service
import com.baidu.netdisk.compute.job.IInputEditor
import com.baidu.netdisk.compute.job.JobScheduler
import com.torsavio.kotlin.extension.Tag
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 *  描述：计算业务核心 <br>
 *
 *  具备下列能力：<br>
 *     1、加入一批输入 <br>
 *     2、暂停当前任务 <br>
 *
 */
@Tag("OperatorService")
abstract class OperatorService : Service(), IInputEditor {

    private val finishedJobCount = AtomicInteger(0)

    private val jobIds= Collections.synchronizedList(mutableListOf<Long>())

    /**
     * Starts null, and each job call in OnBindOperatorProcess skips the scheduler while it stays
     * null.
     */
    private var jobScheduler : JobScheduler? = null

    companion object{
        fun getJobScheduler(service :OperatorService) = service.jobScheduler
    }
}
