/*
 * Serves the OperatorProcess binder interface by sending operator queries to the Operator and job
 * calls to the service's JobScheduler. The scheduler is looked up again on each call. While it is
 * null, suspendAll and schedule do nothing, and the job queries return 0 or an empty list.
 */
package com.baidu.netdisk.compute.operator.service

import android.os.Process
import com.baidu.netdisk.compute.OperatorProcess
import com.baidu.netdisk.compute.job.JobInAIDL
import com.baidu.netdisk.compute.operator.Operator

/**
 *  描述：连接服务时，提供的aidl操作 <br>
 */
class OnBindOperatorProcess(private val operator : Operator,  private val service : OperatorService) : OperatorProcess.Stub() {

    override fun isOnline(): Boolean  = operator.isOnline()

    /**
     * 暂停
     */
    override fun suspendAll(){
       OperatorService.getJobScheduler(service)?.suspendAll()
    }

    /**
     * 获取已完成的任务个数
     */
    override fun finishedJobNumber() : Int = OperatorService.getJobScheduler(service)?.finishedJobCount()?.get() ?: 0

    /**
     * 获取运行中的任务
     */
    override fun runningJob() : List<JobInAIDL> = OperatorService.getJobScheduler(service)?.runningJob() ?: emptyList()

    override fun operatorId(): String {
      return operator.id()
    }

    /**
     * Returns the pid of the process that hosts this binder, not the caller's pid.
     */
    override fun pid() : Int = Process.myPid()

    override fun schedule(inputId: LongArray) {
        OperatorService.getJobScheduler(service)?.schedule(inputId)
    }
}
