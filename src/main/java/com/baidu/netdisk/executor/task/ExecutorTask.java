/*
 * Base for prioritised work run by a thread pool. run returns at once if cancel came first;
 * otherwise it stamps the start, runs performExecute and logs and swallows any Exception. In every
 * case it stamps completion before calling recordStatistics. Priority, the cancel flag and the
 * stamps are volatile, so values written on one thread are seen on the pool thread.
 */
package com.baidu.netdisk.executor.task;

import android.os.SystemClock;
import android.util.Log;

/**
 * 交给 TaskScheduler 执行的任务：记录创建、开始、完成的时间，完成后调用 recordStatistics
 */
public abstract class ExecutorTask implements Runnable {

    private static final String TAG = "ExecutorTask";

    private final String mName;
    private volatile int mPriority;
    private volatile boolean mCancelled;
    private final long mCreateTime = SystemClock.elapsedRealtime();
    private volatile long mExecuteTime;
    private volatile long mCompleteTime;

    public ExecutorTask(String name, int priority) {
        mName = name;
        mPriority = priority;
    }

    protected abstract void performExecute() throws Exception;

    /**
     * 任务完成后调用，记录耗时
     */
    protected void recordStatistics() {
    }

    @Override
    public final void run() {
        if (mCancelled) {
            return;
        }
        mExecuteTime = SystemClock.elapsedRealtime();
        try {
            performExecute();
        } catch (Exception e) {
            Log.w(TAG, mName + " failed", e);
        } finally {
            mCompleteTime = SystemClock.elapsedRealtime();
            recordStatistics();
        }
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public String getName() {
        return mName;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public long getCreateToExecuteTime() {
        // Zero until run starts. For example, a task created at 200 ms and started at 350 gives
        // 150 here; a completion at 420 then gives 70 and 220 from the next two getters.
        return mExecuteTime == 0 ? 0 : mExecuteTime - mCreateTime;
    }

    public long getExecuteToCompleteTime() {
        return mExecuteTime == 0 || mCompleteTime == 0 ? 0 : mCompleteTime - mExecuteTime;
    }

    public long getCreateToCompleteTime() {
        return mCompleteTime == 0 ? 0 : mCompleteTime - mCreateTime;
    }
}
