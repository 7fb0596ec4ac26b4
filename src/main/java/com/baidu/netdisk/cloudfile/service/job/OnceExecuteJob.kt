/*
 * Runs execute() only if performExecute() has not already run on this instance. When
 * BaseApplication.mContext is set, it wraps the call in suspendDiff and resumeDiff on a new
 * DifferRunningManager. resumeDiff sits in finally, so it runs even when execute() throws.
 */
package com.baidu.netdisk.cloudfile.service.job

import com.baidu.netdisk.cloudfile.service.job.quickdiff.DifferRunningManager
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.statistics.BaseReportJob

abstract class OnceExecuteJob(name: String): BaseReportJob(name){
    // 同一个实例不重复执行
    @Volatile
    private var executed = false
    final override fun performExecute() {
        if(executed) return
        executed = true
        val manager = DifferRunningManager()
        if (BaseApplication.mContext != null)
            manager.suspendDiff()
        try {
            execute()
        } finally {
            // 只有正常启动才继续diff
            if (BaseApplication.mContext != null)
                manager.resumeDiff()
        }
    }

    protected abstract fun execute()

}
