/*
 * Wraps one lazily created fixed-size pool. start builds it once and later calls do nothing, and
 * addTask hands ExecutorTasks to it only after that.
 */
package com.baidu.netdisk.executor.task;

import com.baidu.netdisk.executor.task.thread.NamedThreadFactory;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 最多 maxThreads 条线程执行 ExecutorTask 的调度器；start 之后才接受任务
 */
public class TaskScheduler {

    private final int mMaxThreads;
    private final String mName;
    private volatile ThreadPoolExecutor mExecutor;

    public TaskScheduler(int maxThreads, String name) {
        mMaxThreads = maxThreads;
        mName = name;
    }

    public synchronized void start() {
        if (mExecutor != null) {
            return;
        }
        // With an unbounded queue the pool stays at mMaxThreads threads, which must be at least 1
        // or the constructor throws IllegalArgumentException; idle threads end after 30 s.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(mMaxThreads, mMaxThreads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(mName));
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    /**
     * @return 任务的 Future；未 start 时为 null
     */
    public Future<?> addTask(ExecutorTask task) {
        // The volatile field is read once, so the null check and submit use the same pool.
        final ThreadPoolExecutor executor = mExecutor;
        if (executor == null || task == null) {
            return null;
        }
        return executor.submit(task);
    }
}
