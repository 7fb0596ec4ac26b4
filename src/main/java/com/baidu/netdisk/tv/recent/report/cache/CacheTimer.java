/*
 * One-shot timer used by ReportCache. start schedules a single callback after delay milliseconds
 * on a new java.util.Timer thread. reset cancels that thread and schedules again with the stored
 * delay and callback, while stop cancels without rescheduling.
 */
package com.baidu.netdisk.tv.recent.report.cache;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description: 缓存计时器
 */
public class CacheTimer implements ITimer {

    private Timer timer;
    private long delay;
    private ITimerCallback callback;

    /**
     * Shared by all instances, so thread names run RecentReportTimer0, RecentReportTimer1 and so
     * on.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    private static int nextTimerId() {
        return idCounter.getAndIncrement();
    }

    @Override
    public void start(long delay, ITimerCallback callback) {
        this.delay = delay;
        this.callback = callback;
        timer = new Timer("RecentReportTimer" + nextTimerId());
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if( CacheTimer.this.callback != null ){
                    CacheTimer.this.callback.onTimeout();
                }
            }
        }, delay);
        Logger2.v("「Recent_Report」ReportCacheTimer", "计时器已开启");
    }

    @Override
    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The countdown restarts in full: with delay 5000 and a reset 3000 ms after start, the
        // callback fires 8000 ms after the first start.
        start(this.delay, this.callback);
        Logger2.v("「Recent_Report」ReportCacheTimer", "计时器已重置");
    }

    @Override
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Logger2.v("「Recent_Report」ReportCacheTimer", "计时器已停止");
    }
}
