/*
 * Task that start submits to TaskSchedulerSingleton with fixed type 1, priority 5000 and
 * synchronous execution. It keeps the returned Future so that interrupt can cancel it later.
 */
package com.baidu.netdisk.statistics;

import java.util.concurrent.Future;

import com.baidu.netdisk.executor.task.TaskSchedulerSingleton;

/**
 * A report task whose execution can be interrupted anytime.
 */
public abstract class PeriodicReportTask extends BaseReportTask {

    private volatile Future<?> future;

    private volatile Runnable pendingRunnable;

    public PeriodicReportTask(String name) {
        super(1, 5000, true,
                name);
    }

    public synchronized void start() {
        future = TaskSchedulerSingleton.getInstance().submitTask(this);
    }

    public void interrupt() {
        cancel(true);
    }

    /**
     * Cancels the task itself first, then cancels the Future if one exists and is not already
     * cancelled. With no Future, it removes a pending main-thread runnable if one is set and
     * returns true. In any other case it returns false.
     */
    protected synchronized boolean cancel(boolean mayInterruptIfRunning) {
        cancel();

        if (future != null) {
            if (!future.isCancelled()) {
                return future.cancel(mayInterruptIfRunning);
            }
        } else if (pendingRunnable != null) {
            MainHandlerHolder.getHandler().removeCallbacks(pendingRunnable);
            return true;
        }

        return false;
    }
}
