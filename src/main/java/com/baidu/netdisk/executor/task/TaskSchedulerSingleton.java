/*
 * Lazily creates one shared TaskScheduler, starts it on first use with double-checked locking on a
 * volatile field, and queues submitted tasks on it after setting each task's priority to 1.
 */
package com.baidu.netdisk.executor.task;

import java.util.concurrent.Future;

public class TaskSchedulerSingleton extends TaskScheduler {
    /**
     * Volatile, so a thread that skips the lock sees a fully constructed instance rather than a
     * partly built one.
     */
    private static volatile TaskSchedulerSingleton instance = null;

    private TaskSchedulerSingleton() {
        super(32, "TaskSchedulerSingleIns");
    }

    public static TaskSchedulerSingleton getInstance() {
        if (instance == null) {
            synchronized (TaskSchedulerSingleton.class) {
                if (instance == null) {
                    instance = new TaskSchedulerSingleton();
                    instance.start();
                }
            }
        }
        return instance;
    }

    public Future<?> submitTask(final ExecutorTask task) {
        if (task != null) {
            task.setPriority(1);
            return addTask(task);
        }
        // A null task is never queued, and the caller gets null instead of a Future.
        return null;
    }
}
