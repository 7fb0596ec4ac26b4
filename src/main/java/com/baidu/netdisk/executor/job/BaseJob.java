/*
 * Base for units of work that a thread pool runs as Runnables. run returns at once if cancel was
 * already called; otherwise it stamps the start time, calls the subclass's performExecute, and
 * logs any Exception instead of rethrowing it. In every case it then stamps completion and calls
 * recordStatistics, so an override sees all three spans.
 */
package com.baidu.netdisk.executor.job;

import android.os.SystemClock;
import android.util.Log;

/**
 * 在 JobExecutor 上执行的任务：记录创建、开始、完成的时间，完成后调用 recordStatistics
 */
public abstract class BaseJob implements Runnable {

    private static final String TAG = "BaseJob";

    protected final String name;
    private volatile Object tag;
    private volatile boolean cancelled;
    /**
     * Taken at construction, so the create-to-execute span includes any time spent waiting in a
     * queue.
     */
    private final long createTime = SystemClock.elapsedRealtime();
    private volatile long executeTime;
    private volatile long completeTime;

    public BaseJob(String name) {
        this.name = name;
    }

    protected abstract void performExecute() throws Exception;

    /**
     * 任务完成后调用，记录耗时
     */
    protected void recordStatistics() {
    }

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }
        executeTime = SystemClock.elapsedRealtime();
        try {
            performExecute();
        } catch (Exception e) {
            Log.w(TAG, name + " failed", e);
        } finally {
            completeTime = SystemClock.elapsedRealtime();
            recordStatistics();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getName() {
        return name;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getCreateToExecuteTime() {
        // Zero until run has started. For example, a job created at 1000 ms, started at 1500 and
        // completed at 1800 gives 500 here, and 300 and 800 from the next two getters.
        return executeTime == 0 ? 0 : executeTime - createTime;
    }

    public long getExecuteToCompleteTime() {
        return executeTime == 0 || completeTime == 0 ? 0 : completeTime - executeTime;
    }

    public long getCreateToCompleteTime() {
        return completeTime == 0 ? 0 : completeTime - createTime;
    }

    @Override
    public String toString() {
        return name;
    }
}
