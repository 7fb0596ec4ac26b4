/*
 * Thread factory that names each new thread with the base name plus a per-factory counter starting
 * at 1, for example "io-1" and then "io-2". Threads keep the daemon status and priority inherited
 * from the thread that creates them.
 */
package com.baidu.netdisk.executor.task.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以 name-序号 命名线程的工厂
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    public NamedThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, mName + "-" + mCount.incrementAndGet());
    }
}
