/*
 * Wraps one JobExecutor. BaseJob instances go straight to it, and ExecutorTask instances are first
 * wrapped in TaskJob, so both kinds share the same executor.
 */
package com.baidu.netdisk.kernel;

import com.baidu.netdisk.executor.job.BaseJob;
import com.baidu.netdisk.executor.job.JobExecutor;
import com.baidu.netdisk.executor.task.ExecutorTask;

/**
 * 应用的后台任务调度: 持有一个任务执行器.
 */
public class SchedulerManager {

    private final JobExecutor mJobExecutor = new JobExecutor("SchedulerManager");

    public JobExecutor getJobExecutor() {
        return mJobExecutor;
    }

    public void addJob(BaseJob job) {
        mJobExecutor.addJob(job);
    }

    public void submit(BaseJob job) {
        mJobExecutor.submit(job);
    }

    /**
     * ExecutorTask 也排在同一个执行器上，以任务名登记，has/remove 按名字找得到它
     */
    public void addJob(ExecutorTask task) {
        mJobExecutor.addJob(new TaskJob(task));
    }

    public void submit(ExecutorTask task) {
        mJobExecutor.submit(new TaskJob(task));
    }

    private static final class TaskJob extends BaseJob {
        private final ExecutorTask task;

        TaskJob(ExecutorTask task) {
            // The job is named after the task, so looking a job up by name finds the wrapped
            // task's job.
            super(task.getName());
            this.task = task;
        }

        @Override
        protected void performExecute() {
            task.run();
        }

        @Override
        public void cancel() {
            // Cancelling reaches the job first and then the wrapped task.
            super.cancel();
            task.cancel();
        }
    }
}
