/*
 * Base job that records how long a job waited and ran. recordStatistics reads the three timings
 * from BaseJob and logs them with the job's name, hash code and tag. It then records them in
 * TaskStatistics with a count of 1 under the key tag + ">>>" + name, for example
 * "FreePrivilegeInfoJob>>>n". performExecute is empty here, so subclasses override it to do their
 * work.
 */
package com.baidu.netdisk.statistics;

import com.baidu.netdisk.executor.job.BaseJob;
import com.baidu.netdisk.executor.task.TaskStatistics;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 实现上报任务执行时间
 */
public class BaseReportJob extends BaseJob {

    public BaseReportJob(String tag) {
        super(tag);
    }

    @Override
    protected void performExecute() throws Exception {

    }

    /**
     * record statistics
     */
    @Override
    protected void recordStatistics() {
        long createtoexcute = getCreateToExecuteTime();
        long excutetocomplete = getExecuteToCompleteTime();
        long createtocomplete = getCreateToCompleteTime();
        KernelLog.i("BaseReportJob",
                " name = " + name + " hashCode " + hashCode() +" 任务队列是 " + getTag() +
                " getCreateToExcuteTime = " + createtoexcute +
                " getExcuteToCompleteTime = " + excutetocomplete +
                " getCreateToCompleteTime = " + createtocomplete);
        String key = getTag() + ">>>" + name;
        TaskStatistics.INSTANCE.record(key, createtoexcute, excutetocomplete, createtocomplete, 1);
    }
}
