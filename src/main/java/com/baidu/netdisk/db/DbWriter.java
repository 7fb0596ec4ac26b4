/*
 * Times one queued database write. The constructor records when the write was queued and on which
 * thread, and start() and end() stamp when writing begins and ends. waiting() and cost() turn
 * these stamps into milliseconds, and while a stamp is still 0 they measure against the current
 * clock instead.
 */
package com.baidu.netdisk.db;

import android.net.Uri;
import android.os.SystemClock;

/**
 * 一次排队写数据库的记录：从排队起计时，写完后给出耗时
 */
public class DbWriter {

    private final String mOperation;
    private final Uri mUri;
    private final String mThread;
    private final long mQueueTime;
    /**
     * Volatile so that a thread reading the durations sees stamps set by another thread.
     */
    private volatile long mStartTime;
    private volatile long mEndTime;

    public DbWriter(String operation, Uri uri) {
        mOperation = operation;
        mUri = uri;
        mThread = Thread.currentThread().getName();
        mQueueTime = SystemClock.elapsedRealtime();
    }

    void start() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    void end() {
        mEndTime = SystemClock.elapsedRealtime();
    }

    /**
     * @return 已等待的时间（还未开始写时）
     */
    public long waiting() {
        final long start = mStartTime;
        // Example: a write queued at 1,000 and started at 1,300 gives 300. One still not started
        // at 1,500 gives 500, and its cost() stays 0.
        return (start > 0 ? start : SystemClock.elapsedRealtime()) - mQueueTime;
    }

    /**
     * @return 写的耗时，未写完时为到现在为止的时间
     */
    public long cost() {
        final long start = mStartTime;
        if (start <= 0) {
            return 0;
        }
        final long end = mEndTime;
        return (end > 0 ? end : SystemClock.elapsedRealtime()) - start;
    }

    @Override
    public String toString() {
        return mOperation + " " + mUri + " on " + mThread + " waiting:" + waiting() + " cost:" + cost();
    }
}
