/*
 * Holds the queue of preload tasks and runs them one at a time for PreLoadManager's dispatcher
 * thread. addTask offers a task to the deque, then signals the given condition under the given
 * lock so that a waiting dispatcher wakes. executeNextTask takes the first element and calls its
 * execute on the caller's thread. Which task comes out first is decided by
 * LIFOLinkedBlockingDeque's offer and getFirst.
 */
package com.baidu.netdisk.preload;

import android.content.Context;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.SchedulerManager;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.CollectionUtils;
import com.bralatec.glide.LIFOLinkedBlockingDeque;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description 优先级队列管理的抽象
 */

public class PriorityPreLoadManager implements IPreLoadManager {

    // 该锁用于保护taskQueue的操作
    private final ReentrantLock lock = new ReentrantLock();

    private IPreLoadTask currentTask;
    // 双向的队列
    private LIFOLinkedBlockingDeque<IPreLoadTask> taskQueue;
    private Context mContext;
    // 调度服务
    private SchedulerManager mSchedulerManager;
    private final Condition taskCondition;
    private final Lock signalLock;

    public PriorityPreLoadManager(Context context,Condition taskCondition,Lock signalLock) {
        mContext = context;
        // The context's application context must be a BaseApplication; otherwise the cast throws
        // ClassCastException.
        mSchedulerManager = ((BaseApplication) context.getApplicationContext()).getSchedulerManager();
        this.taskCondition = taskCondition;
        taskQueue = new LIFOLinkedBlockingDeque<IPreLoadTask>();
        this.signalLock = signalLock;
    }


    /**
     * 从队列中取出一个任务
     */
    public IPreLoadTask pollTask() {
        // Any exception from getFirst or removeFirst is logged and null is returned. This lock
        // orders pollers only among themselves, since addTask and clearTasks do not take it.
        IPreLoadTask task = null;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            task = taskQueue.getFirst();
            taskQueue.removeFirst();
        } catch (Exception e) {
            Logger2.e("PriorityPreLoadManager", e.getMessage(), e);
        } finally {
            lock.unlock();
        }
        return task;
    }

    public boolean isQueueEmpty(){
        return CollectionUtils.isEmpty(taskQueue);
    }

    /**
     * 执行下一条任务的逻辑
     */
    public void executeNextTask() {
        if (CollectionUtils.isEmpty(taskQueue)) {
            return;
        }
        currentTask = pollTask();

        if (currentTask != null) {
            currentTask.execute();
        }
    }
    public void addTask(IPreLoadTask task) {
        if (task == null) {
            return;
        }
        // The offer comes before the signal, so the woken dispatcher's emptiness check sees the
        // task.
        taskQueue.offer(task);
        signalWaiter();
    }

    private void signalWaiter() {
        this.signalLock.lock();
        try {
            taskCondition.signal();
        } catch (Exception e) {
            Logger2.e("PriorityPreLoadManager", e.getMessage(), e);
        } finally {
            signalLock.unlock();
        }
    }

    /**
     * A task that is already running is not affected; PreLoadManager.stopPreLoad pairs this call
     * with an interrupt.
     */
    public void clearTasks() {
        taskQueue.clear();
    }
}
