/*
 * Task whose tag doubles as its ExecutorTask name. getModule reports the package of the concrete
 * subclass; for example, a subclass in com.baidu.netdisk.executor.task gives that name, and a
 * class with no Package object gives an empty string.
 */
package com.baidu.netdisk.executor.task;

/**
 * 带队列类型和标签的任务；标签同时作为任务名，所属模块取任务类所在的包
 */
public abstract class BaseTask extends ExecutorTask {

    private final int mTaskType;
    private final boolean mNeedSyncExecute;
    private final String mTag;

    public BaseTask(int taskType, int priority, boolean needSyncExecute, String tag) {
        super(tag, priority);
        mTaskType = taskType;
        mNeedSyncExecute = needSyncExecute;
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public String getModule() {
        final Package pkg = getClass().getPackage();
        return pkg == null ? "" : pkg.getName();
    }
}
