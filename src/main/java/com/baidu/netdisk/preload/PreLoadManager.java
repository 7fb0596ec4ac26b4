/*
 * Runs preload tasks on one low-priority background thread and starts, pauses and stops that
 * thread. A single process-wide instance owns a PriorityPreLoadManager and hands it taskLock and
 * taskCondition, so the queue can wake the dispatcher when a task is added. The dispatcher loop
 * waits on resumeCondition while paused, runs the next queued task, then waits on taskCondition
 * until the queue is non-empty. startPreLoad sets or clears the pause flag from the Wi-Fi state
 * and starts the thread when needed, and stopPreLoad clears the queue and interrupts the thread.
 */
package com.baidu.netdisk.preload;

import android.content.Context;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.logging.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description 该类用来控制预加载任务调度线程的启动和停止
 */
public class PreLoadManager implements IPreLoadListener {

    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile PreLoadManager instance;

    // 管理任务优先级的类
    private PriorityPreLoadManager priorityManager;

    // 控制暂停的锁
    private final Lock pauseLock = new ReentrantLock();
    /**
     * startPreLoad signals this when Wi-Fi is connected, and the dispatcher waits on it while
     * paused is true.
     */
    private final Condition resumeCondition = pauseLock.newCondition();

    private final Lock taskLock = new ReentrantLock();
    /**
     * Shared with PriorityPreLoadManager: addTask signals it under taskLock, and the dispatcher
     * checks the queue and waits under the same lock.
     */
    private final Condition taskCondition = taskLock.newCondition();
    // 使用原子类保证线程安全的标志位
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private Context mContext;
    /**
     * One dispatcher thread at a time; once it has ended after stopPreLoad, the next
     * startPreLoad call runs this loop on a new thread.
     */
    private final Runnable dispatcher = new Runnable() {

        @Override
        public void run() {
            Logger2.d("PreLoadManager", "开始调度预加载任务");
            while (!Thread.currentThread().isInterrupted()) {
                // 检查是否暂停
                if (isPaused()) {
                    // 处理暂停
                    pauseLock.lock();
                    try {
                        // Loops because await can return spuriously or after the flag was set
                        // again, so the loop continues only once paused is false.
                        while (isPaused()) {
                            resumeCondition.await();
                        }
                    } catch (InterruptedException e) {
                        Logger2.e("PreLoadManager", e.getMessage(), e);
                        Thread.currentThread().interrupt(); // 重新设置中断状态
                        break;
                    } finally {
                        pauseLock.unlock();
                    }
                }

                // Catches an interrupt from stopPreLoad that arrived outside a wait, before
                // another task is started.
                if (Thread.currentThread().isInterrupted()) {
                    break; // 如果线程被中断，就退出循环
                }

                // 正常的任务处理逻辑
                Logger2.d("PreLoadManager", "非暂停状态，正常调度执行预加载任务");
                // The task runs on this thread, so the next task starts only after execute
                // returns. An empty queue makes this call do nothing.
                priorityManager.executeNextTask();

                // 任务队列处理逻辑
                taskLock.lock();
                try {
                    // The emptiness check and the await both happen under taskLock, and addTask's
                    // signal also takes taskLock. A task offered before the check is therefore
                    // seen by it, and a task offered after the check wakes the wait.
                    while (priorityManager.isQueueEmpty()) {
                        Logger2.d("PreLoadManager", "都没有任务，开始等待");
                        // 等待添加任务的通知
                        taskCondition.await();
                        Logger2.d("PreLoadManager", "收到添加任务通知，停止等待");
                    }
                    Logger2.d("PreLoadManager", "有新增任务，继续循环调度");
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the loop condition ends the loop.
                    Logger2.e("PreLoadManager", e.getMessage(), e);
                    Thread.currentThread().interrupt();
                } finally {
                    taskLock.unlock();
                }
            }
        }
    };
    private Thread thread = new Thread(dispatcher);

    private PreLoadManager(Context context) {
        mContext = context;
        // 2 is below Thread.NORM_PRIORITY (5), so preloading yields to normal work.
        thread.setPriority(2);
        priorityManager = new PriorityPreLoadManager(context, taskCondition, taskLock);
    }

    public static PreLoadManager getInstance() {
        if (instance == null) {
            synchronized (PreLoadManager.class) {
                if (instance == null) {
                    // Uses the application's static context, so BaseApplication.mContext must be
                    // set before the first call.
                    instance = new PreLoadManager(BaseApplication.mContext);
                }
            }
        }
        return instance;
    }

    private boolean isPaused() {
        return paused.get();
    }

    /**
     * 这里启动线程开始消费队列并且开始执行任务
     */
    public void startPreLoad(boolean isWifiConnected) {
        Logger2.d("PreLoadManager", "PreLoadManager startPreLoad" + " isWifiConnected:" +
                isWifiConnected);
        // Sets paused off Wi-Fi; on Wi-Fi clears it and wakes a paused dispatcher.
        if (!isWifiConnected) {
            // 非Wifi环境下默认开始就进入等待状态暂停线程
            paused.set(true);
        } else {
            paused.set(false);
            pauseLock.lock();
            try {
                resumeCondition.signalAll();
            } finally {
                pauseLock.unlock();
            }
        }
        if (thread.getState() == Thread.State.TERMINATED) {
            thread = new Thread(dispatcher);
            thread.setPriority(2);
        }
        // Only a thread that has not been started gets here, because a terminated one was replaced
        // above. A running dispatcher is left alone, so a repeated call only updates the pause
        // flag.
        if (!thread.isAlive()) {
            thread.start();
        }
    }

    public void stopPreLoad() {
        Logger2.d("PreLoadManager", "PreLoadManager stopPreLoad");
        // 清空等待执行的任务
        priorityManager.clearTasks();
        // Interrupt ends the pause wait or the task wait, and the loop then exits.
        thread.interrupt();
    }

    /**
     * Callers add tasks through this object, and each add wakes a dispatcher that is waiting for
     * work.
     */
    public PriorityPreLoadManager getPriorityManager() {
        return priorityManager;
    }

}
