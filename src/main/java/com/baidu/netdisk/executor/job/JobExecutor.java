/*
 * Runs BaseJob instances on two lazily created pools: a fixed-size pool of daemon threads for
 * ordinary and urgent jobs, and a one-thread pool that runs its jobs one at a time in queue order.
 * Each pool's before and after hooks maintain mRunning, the set of jobs executing right now, so
 * name lookups can cover both running jobs and those still waiting in either queue. Adds, stop and
 * queries all synchronize on the executor, so a job is never handed to a pool that stop is tearing
 * down, and the next add after stop builds fresh pools.
 */
package com.baidu.netdisk.executor.job;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按提交顺序执行 BaseJob 的执行器；可按名字查询、移除排队中的任务（正在执行的同名任务被取消）。
 * addSerialJob 的任务在另一条线程上逐个执行；addUrgentJob 的任务排在所有排队任务之前。
 */
public class JobExecutor {

    private static final int DEFAULT_THREADS = 4;

    private final String mName;
    private final int mThreads;
    /**
     * Concurrent set because pool threads add and remove entries while has, remove and stop
     * iterate it under the executor's lock.
     */
    private final Set<BaseJob> mRunning = ConcurrentHashMap.newKeySet();
    private ThreadPoolExecutor mExecutor;
    private ThreadPoolExecutor mSerialExecutor;

    public JobExecutor(String name) {
        this(name, DEFAULT_THREADS);
    }

    public JobExecutor(String name, int threads) {
        mName = name;
        mThreads = threads;
    }

    /**
     * 启动执行线程；提交任务时未启动会自动启动
     */
    public synchronized void start() {
        if (mExecutor != null && !mExecutor.isShutdown()) {
            return;
        }
        mExecutor = createPool(mName, mThreads);
        mSerialExecutor = createPool(mName + "-serial", 1);
    }

    private ThreadPoolExecutor createPool(final String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        final ThreadFactory factory = runnable -> {
            final Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // Core and max sizes are equal, so with the unbounded deque the pool never grows past
        // threads; the deque type is what addUrgentJob casts the queue to in order to call
        // offerFirst.
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), factory) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                mRunning.add((BaseJob) r);
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                mRunning.remove(r);
            }
        };
        // Idle threads, core ones included, exit after 30 s, so an unused executor holds no
        // threads.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * 停止：排队中的任务被丢弃，正在执行的任务被取消
     */
    public synchronized void stop() {
        if (mExecutor == null) {
            return;
        }
        // cancel only sets each running job's flag, which run itself checks only before starting;
        // shutdownNow then interrupts the workers and drains both queues without running those
        // jobs.
        for (BaseJob job : mRunning) {
            job.cancel();
        }
        mExecutor.shutdownNow();
        mSerialExecutor.shutdownNow();
        mExecutor = null;
        mSerialExecutor = null;
    }

    public void addJob(BaseJob job) {
        if (job == null) {
            return;
        }
        // start and execute share one lock hold, so stop cannot null the pool between them.
        synchronized (this) {
            start();
            mExecutor.execute(job);
        }
    }

    public void execute(BaseJob job) {
        addJob(job);
    }

    public void submit(BaseJob job) {
        addJob(job);
    }

    public void enqueueJob(BaseJob job) {
        addJob(job);
    }

    /**
     * 在串行线程上按提交顺序逐个执行
     */
    public void addSerialJob(BaseJob job) {
        if (job == null) {
            return;
        }
        synchronized (this) {
            start();
            mSerialExecutor.execute(job);
        }
    }

    /**
     * 排到所有排队任务之前
     */
    public void addUrgentJob(BaseJob job) {
        if (job == null) {
            return;
        }
        synchronized (this) {
            start();
            ((LinkedBlockingDeque<Runnable>) mExecutor.getQueue()).offerFirst(job);
            // offerFirst above bypasses execute, the call that normally starts workers. This call
            // starts one if fewer than the core count are alive, for example after all have timed
            // out. The urgent job is then taken from the head of the queue, before anything
            // already waiting.
            mExecutor.prestartCoreThread();
        }
    }

    /**
     * 同名的任务已在排队时不再加入
     */
    public void addUniqueJob(BaseJob job) {
        if (job == null) {
            return;
        }
        synchronized (this) {
            // Only queued jobs in either pool count: a running job with the same name does not
            // block the new one, unlike in has. The nested addJob re-acquires the same reentrant
            // lock.
            if (!find(job.getName()).isEmpty()) {
                return;
            }
            addJob(job);
        }
    }

    /**
     * 排在已排队的任务之后执行
     */
    public void addDelayedJob(BaseJob job) {
        addJob(job);
    }

    /**
     * 不被并发打乱的任务：在串行线程上按提交顺序执行
     */
    public void addPersistentJob(BaseJob job) {
        addSerialJob(job);
    }

    /**
     * @return 是否有同名的任务在排队或执行
     */
    public synchronized boolean has(String name) {
        for (BaseJob job : mRunning) {
            if (name.equals(job.getName())) {
                return true;
            }
        }
        return !find(name).isEmpty();
    }

    /**
     * 移除排队中的同名任务，取消正在执行的同名任务
     */
    public synchronized void remove(String name) {
        // A queued job sits in one pool or the other, so when the main pool's remove returns false
        // the serial pool is tried.
        for (BaseJob job : find(name)) {
            if (!mExecutor.remove(job)) {
                mSerialExecutor.remove(job);
            }
        }
        for (BaseJob job : mRunning) {
            if (name.equals(job.getName())) {
                job.cancel();
            }
        }
    }

    /**
     * @return 排队中任务的名字，以逗号分隔
     */
    public synchronized String getWaitingTasksName() {
        final StringBuilder names = new StringBuilder();
        if (mExecutor == null) {
            return "";
        }
        for (ThreadPoolExecutor pool : new ThreadPoolExecutor[]{mExecutor, mSerialExecutor}) {
            for (Runnable runnable : pool.getQueue()) {
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(((BaseJob) runnable).getName());
            }
        }
        return names.toString();
    }

    private List<BaseJob> find(String name) {
        final List<BaseJob> jobs = new ArrayList<BaseJob>();
        if (mExecutor == null) {
            return jobs;
        }
        for (ThreadPoolExecutor pool : new ThreadPoolExecutor[]{mExecutor, mSerialExecutor}) {
            for (Runnable runnable : pool.getQueue()) {
                final BaseJob job = (BaseJob) runnable;
                if (name.equals(job.getName())) {
                    jobs.add(job);
                }
            }
        }
        return jobs;
    }
}
