/*
 * Abstract base task that logs its three timings and records them in TaskStatistics, in the same
 * way BaseReportJob does for jobs.
 */
package com.baidu.netdisk.statistics;

import com.baidu.netdisk.executor.task.BaseTask;
import com.baidu.netdisk.executor.task.TaskStatistics;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 实现上报任务执行时间
 */
public abstract class BaseReportTask extends BaseTask {
    public BaseReportTask(int taskType, int priority, boolean needSyncExecute,
            String tag) {
        super(taskType, priority, needSyncExecute, tag);
    }

    /**
     * record statistics
     */
    @Override
    protected void recordStatistics() {
        long createtoexcute = getCreateToExecuteTime();
        long excutetocomplete = getExecuteToCompleteTime();
        long createtocomplete = getCreateToCompleteTime();
        // The log labels the priority as the task queue, while BaseReportJob logs its tag in that
        // place.
        KernelLog.i( "BaseReportTask",
                " name = " + getName() + " hashCode " + hashCode() +" 任务队列是 " + getPriority() +
                " 模块是 " + getModule() +
                " getCreateToExecuteTime = " + createtoexcute +
                " getExecuteToCompleteTime = " + excutetocomplete +
                " getCreateToCompleteTime = " + createtocomplete);
        // The key adds the module as a third part: tag "t", name "n" and module "m" give
        // "t>>>n>>>m". Each call records a count of 1.
        String key = getTag() + ">>>" + getName() + ">>>" + getModule();
        TaskStatistics.INSTANCE.record(key, createtoexcute, excutetocomplete, createtocomplete, 1);
    }
}
