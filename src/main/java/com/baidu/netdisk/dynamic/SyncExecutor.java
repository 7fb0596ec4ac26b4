/*
 * Runs submitted tasks one at a time, in submission order, on a single named background thread
 * shared by every SyncExecutor instance.
 */
package com.baidu.netdisk.dynamic;

import com.baidu.netdisk.executor.task.thread.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncExecutor {

    private static Object lock = new Object();
    private static Object secondLock = new Object();

    private static ExecutorService executor;

    public void execute(final Runnable task) {
        synchronized (SyncExecutor.lock) {
            // Created lazily and created again if shut down. The lock stops two callers from each
            // creating an executor.
            if (SyncExecutor.executor == null || SyncExecutor.executor.isShutdown()) {
                SyncExecutor.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SyncExecutorService"));
            }
            executor.execute(task);
        }
    }

}
